package com.ixlevio.drivers.model.creation

class ChangeDriverRequest
class DriverCreateRequest
class DriverCreateResponse
