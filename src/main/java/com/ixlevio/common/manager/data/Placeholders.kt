/*
 * Declares five empty classes that hold no state or behaviour.
 */
package com.ixlevio.common.manager.data

class DriverDataManager
class ReminderDataManager
class UserDataManager
class VehicleDataManager
class WalletDataManager
