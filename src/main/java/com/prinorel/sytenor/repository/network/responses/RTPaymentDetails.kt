/*
 * Describes a payment for a booking as Gson reads it from JSON, with amount, journey time, method
 * and transaction id. Every property is nullable and var, and the paid-amount split-up has a null
 * default.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTPaymentDetails(
	@SerializedName("id")
	var id: Int?,

	@SerializedName("booking_no")
	var bookingNo: String?,

	@SerializedName("booking_id")
	var bookingId: Int?,

	@SerializedName("total_amount")
	var totalAmount: Double?,

	@SerializedName("total_journey_time")
	var totalJourneyTime: Int?,

	@SerializedName("method")
	var method: RTPaymentMode?,

	@SerializedName("txn_id")
	var txnId: String?,

	@SerializedName("split_up_for_customer_paid_amount")
	var splitUpForCustomerPaidAmount: RTPaymentPaidDetails? = null
)
