package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTRideNowBookingDetailsResponse (
        /**
         * USER APP RIDE NOW BOOKING ID
         */
        @SerializedName("user_app_ride_now_booking_id")
        var userAppRideNowBookingId: Int? = null,

        /**
         * IS USER APP RIDE NOW BOOKING TIME OUT
         */

        @SerializedName("is_user_app_ride_now_booking_time_out")
        var isUserAppRideNowBookingTimeOut: Boolean? = null,

        /**
         * IS BID ACCEPTED
         */

        @SerializedName("is_bid_accepted")
        var isBidAccepted: Boolean? = null,

        /**
         * USER APP RIDE NOW BOOKING DETAILS
         */
        @SerializedName("user_app_ride_now_booking_details")
        var userAppRideNowBookingDetails: RTUserAppRideNowBooking? = null,

        /**
         * BOOKING DETAILS
         */
        @SerializedName("booking_details")
        var bookingDetails: RTBookingSuccess? =null,

        /**
         * Cashback Message
         */
        @SerializedName("red_wallet_cash_back_message")
        var cashbackMessage: String? =null
)
