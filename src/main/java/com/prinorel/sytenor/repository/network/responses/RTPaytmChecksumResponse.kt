/*
 * Maps a checksum reply whose JSON keys differ in case and spelling from the property names.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTPaytmChecksumResponse (
    @field:b_2("CHECKSUMHASH") var checkSumHash: String? = null,
    @field:b_2("ORDER_ID") var orderId: String? = null,
    @field:b_2("payt_STATUS") var paytmStatus: String? = null
)
