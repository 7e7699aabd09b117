package com.ixlevio.fastag.recharge

class RechargeFragment
class RechargeHistoryFragment
class RechargeViewModel
