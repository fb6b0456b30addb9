/*
 * Describes one refund charge band, read from JSON: an amount range from fromAmount to toAmount
 * with its charge, GST percentage and total.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalveLorRefundtransactionCharges(
    @b_2("id") var id: Int?,
    @b_2("razorpay_setting_id") val razorPaySettingId: Int?,
    @b_2("from_amount") val fromAmount: Double?,
    @b_2("to_amount") val toAmount: Double?,
    @b_2("charges") val charges: Double?,
    @b_2("gst_percentage") val gstPercentage: Double?,
    @b_2("total_charges") val totalCharges: Double?
)
