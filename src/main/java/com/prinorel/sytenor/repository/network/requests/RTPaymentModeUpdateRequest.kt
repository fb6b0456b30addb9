/*
 * Carries a booking's chosen payment mode plus two alert-shown flags, which are sent as strings
 * rather than booleans.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentModeUpdateRequest(
    @b_2("booking_id") private val bookingId: Int? = null,
    @b_2("payment_mode") private val paymentMode: String? = null,
    @b_2("is_cashback_alert_shown") private val isCashBackAlertShown: String? = null,
    @b_2("is_calvelor_alert_shown") private val isCalveLorAlertShown: String? = null,
)
