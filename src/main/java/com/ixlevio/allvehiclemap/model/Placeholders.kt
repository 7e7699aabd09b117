package com.ixlevio.allvehiclemap.model

class TrackedVehicle
