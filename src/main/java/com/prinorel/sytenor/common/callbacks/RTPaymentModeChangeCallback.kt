/*
 * Callbacks for a payment update carrying any value and an optional tag, or for a dismissal.
 */
package com.prinorel.sytenor.common.callbacks

interface RTPaymentModeChangeCallback {
	fun <T> onPaymentUpdated(obj: T, tag: String? = null)
	fun onPaymentDismissed()
}
