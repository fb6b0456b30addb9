package com.prinorel.sytenor.common.callbacks

// Told by the recharge dialog that the wallet was recharged.
interface RTRechargeSuccessCallback {
	fun onRechargeSuccess()
}
