package com.ixlevio.fleet.vehicles.cards

class VehicleCardsFragment
