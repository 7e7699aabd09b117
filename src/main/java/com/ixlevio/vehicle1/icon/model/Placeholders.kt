/*
 * Wraps the icon list of a vehicle icon answer; it is null when the key is absent.
 */
package com.ixlevio.vehicle1.icon.model

class VehicleIconResponse(val icons: List<VehicleIconDetail>? = null)
