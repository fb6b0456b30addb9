/*
 * Models the JSON reply to a payment mode change, which carries the updated booking.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so a key missing from the JSON leaves it null.
 */
data class RTPaymentModeUpdateResponse(
    @field:b_2("message") val message: String? = null,
    @field:b_2("booking_detail") val bookingDetail: RTBookingResponse? = null,
    @field:b_2("red_wallet_cash_back_message") val rwCashbackMessage: String? = null
)
