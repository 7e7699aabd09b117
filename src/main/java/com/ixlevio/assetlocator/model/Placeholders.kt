package com.ixlevio.assetlocator.model

class VehicleLocation
