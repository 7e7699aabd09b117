/*
 * Declares LiveTrackingController, an empty class with no members or supertype.
 */
package com.ixlevio.livetracking

class LiveTrackingController
