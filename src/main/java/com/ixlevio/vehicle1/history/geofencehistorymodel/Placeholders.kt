/*
 * Declares GeofenceHistory as an empty class with no fields or methods.
 */
package com.ixlevio.vehicle1.history.geofencehistorymodel

class GeofenceHistory
