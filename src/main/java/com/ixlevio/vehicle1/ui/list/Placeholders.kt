/*
 * Declares VehicleListAdapter and VehicleListViewModel as empty classes without any members.
 */
package com.ixlevio.vehicle1.ui.list

class VehicleListAdapter
class VehicleListViewModel
