package com.ixlevio.fastag.limit

class FastagLimitRequest
class FastagLimitResponse
