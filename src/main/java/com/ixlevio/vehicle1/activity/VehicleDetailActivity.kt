/*
 * Two constant keys, one for an icon kind and one for a display name. The class has no other
 * members.
 */
package com.ixlevio.vehicle1.activity

/** Only the result keys of the vehicle detail screen, which lies outside this app slice. */
class VehicleDetailActivity {
    companion object {
        const val VEHICLE_ICON_KIND = "vehicle_icon_kind"
        const val VEHICLE_DISPLAY_NAME = "vehicle_display_name"
    }
}
