/*
 * Gson model for the booking tracking reply; it groups in-progress and upcoming bookings with an
 * optional UPI payment block, all nullable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTTrackBookingResponse(
    @SerializedName("in_progress_bookings")
    val inProgressBookings: RTTrackBookingStatus? = null,
    @SerializedName("upcoming_bookings")
    val upcomingBookings: RTTrackBookingStatus? = null,
    @SerializedName("upi_payment_details")
    var upiPaymentDetails: RTUPIPaymentDetails? = null
)
