/*
 * Declares NearbyVehiclesFragment, a plain empty class with no supertype.
 */
package com.ixlevio.livetracking.nearby

class NearbyVehiclesFragment
