/*
 * Carries an enquiry id and its expiry time in seconds, both nullable with null defaults.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTOutstationEnquiriesResponse(
    @b_2("enquiry_id")
    val enquiryId: Int? = null,
    @b_2("enquiry_expiry_time_in_seconds")
    val enquiryExpiryTime:Long ?= null
)
