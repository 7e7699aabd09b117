/*
 * Declares AppController and SessionController as empty classes with no members or state.
 */
package com.ixlevio.core

class AppController
class SessionController
