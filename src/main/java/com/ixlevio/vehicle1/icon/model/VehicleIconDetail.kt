/*
 * Pairs an icon kind with a service URL; both are nullable and default to null.
 */
package com.ixlevio.vehicle1.icon.model

class VehicleIconDetail(val iconKind: String? = null, val serviceUrl: String? = null)
