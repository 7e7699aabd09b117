/*
 * Filter callbacks; onPageSelected defaults to a no-op, so implementers may skip it.
 */
package com.ixlevio.landing.landingdashboard.tabs

interface FilterAdapterListener {
    fun onFilterSelected(position: Int)

    fun onPageSelected(position: Int) {}
}
