/*
 * Declares FastagVehicles as an empty class with no fields or methods.
 */
package com.ixlevio.wallet.vehicleSelection.model

class FastagVehicles
