/*
 * Declares JourneyNotesFragment, a plain empty class with no supertype.
 */
package com.ixlevio.journeys.notes

class JourneyNotesFragment
