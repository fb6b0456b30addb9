/*
 * Gson model for a UPI payment request tied to a booking; the amount and both timestamps arrive as
 * strings, so callers must parse them before arithmetic or comparison.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTUPIPaymentDetails(
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("booking_id")
    val bookingId: Int? = null,
    @SerializedName("booking_no")
    val bookingNo: String? = null,
    @SerializedName("upi_payment_expired_at")
    val upiPaymentExpiredAt: String? = null,
    @SerializedName("notification_send_at")
    val notificationSendAt: String? = null
)
