/*
 * Declares GeofenceController, an empty class with no members or supertype.
 */
package com.ixlevio.geofence

class GeofenceController
