/*
 * Declares JourneysController, an empty class with no members or supertype.
 */
package com.ixlevio.journeys

class JourneysController
