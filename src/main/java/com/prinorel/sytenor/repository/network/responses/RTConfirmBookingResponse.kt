/*
 * Result of confirming a booking, carrying a message, the booking, a cashback message and a
 * ride-now booking id, all null unless set.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTConfirmBookingResponse (
    @b_2("message") private var message: String? = null,
    @b_2("booking") private var booking: RTBookingSuccess? = null,
    @b_2("red_wallet_cash_back_message") private var cashbackMessage: String? = null,
    @b_2("user_app_ride_now_booking_id") private var userAppRideNowBookingId : Int? = null
) {

    fun getBooking(): RTBookingSuccess? {
        return booking
    }

    fun getCashbackMessage() = cashbackMessage

    fun getUserAppRideNowBookingId() = userAppRideNowBookingId
}
