/*
 * Builds the body of a payment details request. A few properties stay mutable, so one instance can
 * be adjusted through the setters below before Gson serializes it.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentDetailsRequest(
    @b_2("payment_api_type") private val paymentApiType: String? = null,
    @b_2("city_id") private val cityId: Int? = null,
    @b_2("booking_type") private val bookingType: String? = null,
    @b_2("package_type_slug") private var packageTypeSlug: String? = null,
    @b_2("cab_type") private val cabType: String? = null,
    @b_2("booking_id") private var runningBookingId: Int? = null,
    @b_2("pickup_datetime") private var pickUpDateTime: String? = null,
    @b_2("trip_type") private val tripType: String? = null
) {

    /**
     * With Gson's default settings, nulling the slug drops package_type_slug from the serialized
     * JSON entirely.
     */
    fun clearPackageTypeSlug() {
        this.packageTypeSlug = null
    }

    fun setPickUpDateTime(pickUpDateTime: String?) {
        this.pickUpDateTime = pickUpDateTime
    }

    /**
     * Stored as runningBookingId but sent under the booking_id key.
     */
    fun setRunningBookingId(runningBookingId: Int?) {
        this.runningBookingId = runningBookingId
    }
}
