package com.prinorel.sytenor.common.callbacks

// Told by the cashback animation dialog that it was dismissed.
interface RTCashbackAnimationDismissCallback {
	fun showRewardPointsBannerIfNeeded()
}
