/*
 * Declares MobilizerController as an empty class with no members or behaviour.
 */
package com.ixlevio.vehicle1.immoblise

class MobilizerController
