package com.ixlevio.fleet.events

class FleetEventsController
