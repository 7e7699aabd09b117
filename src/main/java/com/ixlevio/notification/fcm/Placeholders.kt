/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.notification.fcm

class LocoFcmListenerService
