/*
 * Plain value holder bundling the payment details response with wallet lists and cash and UPI
 * availability flags, all nullable.
 */
package app.payment

import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse

data class PaymentMethodDetails(
	val paymentDetails: RTPaymentDetailsResponse?,
	val addedPaymentWallets: List<Any?>?,
	val addNewPaymentMethods: List<Any?>?,
	val cashOptionAvailable: Boolean?,
	val upiOptionAvailable: Boolean?
){
	/**
	 * Overridden so the printed text starts with RTPaymentMethodDetails rather than the data
	 * class's own name.
	 */
	override fun toString(): String{
		return (
		"RTPaymentMethodDetails(paymentDetails=" +
			paymentDetails +
			", addedPaymentWallets=" +
			addedPaymentWallets +
			", addNewPaymentMethods=" +
			addNewPaymentMethods +
			", cashOptionAvailable=" +
			cashOptionAvailable +
			", upiOptionAvailable=" +
			upiOptionAvailable +
			")"
			)
	}
}
