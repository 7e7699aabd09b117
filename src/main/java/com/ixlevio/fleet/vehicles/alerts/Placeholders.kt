package com.ixlevio.fleet.vehicles.alerts

class VehicleAlertsFragment
