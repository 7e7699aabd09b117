package com.ixlevio.fastag.kycFlow

class KycFlowFragment
