/*
 * Declares GeofenceListFragment, a plain empty class with no supertype.
 */
package com.ixlevio.geofence.list

class GeofenceListFragment
