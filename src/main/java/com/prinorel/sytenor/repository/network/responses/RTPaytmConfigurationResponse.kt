/*
 * Wraps a message and the nested token configuration detail that the JSON reply carries.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTPaytmConfigurationResponse (
    @field:b_2("message") var message: String? = null,
    @field:b_2("paytm_detail") var paytmDetail: RTPaytmConfigDetail? = null
)
