/*
 * Holds one nullable error list for each Paytm configuration field, plus common_error, with the
 * keys named by SerializedName.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * This is a plain class, not a data class, so equals, hashCode and toString keep Object's
 * identity-based behaviour.
 */
class RTPaytmConfigurationError(

    @field:b_2("access_token")
    var accessToken: List<RTErrorResponse>? = null,

    @field:b_2("expires")
    var expires: List<RTErrorResponse>? = null,

    @field:b_2("scope")
    var scope: List<RTErrorResponse>? = null,

    @field:b_2("paytm_mobile_number")
    var paytmMobileNumber: List<RTErrorResponse>? = null,

    @field:b_2("resource_owner_id")
    var resourceOwnerId: List<RTErrorResponse>? = null,

    @field:b_2("common_error")
    var commonError: List<RTErrorResponse>? = null
)
