package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

// Update Paytm Details Request
data class RTUpdatePaytmDetailsRequest(
    @b_2("access_token")
    private var accessToken: String? = null,
    @b_2("expires")
    private var expires: String? = null,
    @b_2("scope")
    private var scope: String? = null,
    @b_2("paytm_mobile_number")
    private var paytmMobileNumber: String? = null,
    @b_2("resource_owner_id")
    private var resourceOwnerId: String? = null
)
