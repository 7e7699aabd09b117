/*
 * Declares VehicleJourneyFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.vehicle1.ui.journey

class VehicleJourneyFragment
