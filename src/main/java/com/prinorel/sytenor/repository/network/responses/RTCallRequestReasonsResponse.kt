/*
 * Wraps the list of call-request reasons in a response, together with a message string.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCallRequestReasonsResponse(
    @b_2("message") private val message: String? = null,
    @b_2("call_request_reasons") val callRequestReasons: List<RTCallRequestReason>? = null
)
