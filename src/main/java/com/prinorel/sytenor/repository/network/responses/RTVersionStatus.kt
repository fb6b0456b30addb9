/*
 * Holds a version status and message from JSON, both null when absent.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTVersionStatus(
    @b_2("status") var status: String? = null,
    @b_2("message") var message: String? = null
)
