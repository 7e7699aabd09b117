/*
 * The vehicle landing page, with screen name "Vehicles". vehicleFilter keeps only the latest id
 * and is not stored in arguments, so a recreated fragment starts unfiltered.
 */
package com.ixlevio.landing.vehiclefragment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.common.base.BaseInAppFragment
import com.ixlevio.common.base.landingPage

class VehicleListFragment : BaseInAppFragment() {
    var vehicleFilter: Long? = null
        private set

    fun filterByVehicle(vehicleId: Long) {
        vehicleFilter = vehicleId
    }

    override fun getScreenName() = "Vehicles"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.landing_vehicle_title)
}
