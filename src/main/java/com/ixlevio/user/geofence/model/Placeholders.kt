/*
 * Declares three empty classes, Geofence among them, each without fields or methods.
 */
package com.ixlevio.user.geofence.model

class CreateGeofenceRes
class Geofence
class GeofenceBuilder
