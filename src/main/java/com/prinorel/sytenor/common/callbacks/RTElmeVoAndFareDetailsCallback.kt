package com.prinorel.sytenor.common.callbacks

// Told by the fare details sheet that it was closed, so the booking screen restarts its timers.
interface RTElmeVoAndFareDetailsCallback {
	fun startTimeoutHandlers()
}
