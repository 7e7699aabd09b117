/*
 * Request bodies for icon and display-number changes, the device details answer, and four empty
 * classes with no fields.
 */
package com.ixlevio.vehicle1.model

class ChangeVehicleIconRequestModel(val iconKind: String?, val serviceUrl: String?)
class DeviceDetailResponseModel(val data: DeviceDetails? = null)
class DisplayNumberEditRequestModel(val displayNumber: String)
class DistanceTravelledModel
class ExpiredExpiringVehicleListModel
class VehicleIconResponseModel
class VehicleStateResponseModel
