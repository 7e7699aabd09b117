package com.ixlevio.fastag.kycFlow.model

class KycDetailResponse
