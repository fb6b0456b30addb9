/*
 * Holds an access token record read from JSON, with its expiry, scope, linked mobile number and
 * owner id.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * The expiry is kept as an unparsed String.
 */
data class RTPaytmConfigDetail (
    @field:b_2("id") var id: Int? = null,
    @field:b_2("access_token") var accessToken: String? = null,
    @field:b_2("expires") var expires: String? = null,
    @field:b_2("scope") var scope: String? = null,
    @field:b_2("paytm_mobile_number") var paytmMobileNumber: String? = null,
    @field:b_2("resource_owner_id") var resourceOwnerId: String? = null
)
