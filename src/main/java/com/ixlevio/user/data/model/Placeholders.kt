/*
 * Declares eight empty classes, such as UserDataResponse and UnitsListModel, none of which has
 * fields.
 */
package com.ixlevio.user.data.model

class AddNumberResponse
class RegionsModel
class TimezoneModel
class UnitChangeRequest
class UnitChangeResponse
class UnitsListModel
class UserDataResponse
class UserUpdateResponse
