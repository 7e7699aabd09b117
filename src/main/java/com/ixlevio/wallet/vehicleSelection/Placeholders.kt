/*
 * Declares VehicleSelectionViewModel as an empty class with no members or behaviour.
 */
package com.ixlevio.wallet.vehicleSelection

class VehicleSelectionViewModel
