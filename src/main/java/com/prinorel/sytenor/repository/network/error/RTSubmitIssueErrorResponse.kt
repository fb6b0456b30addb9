/*
 * Gson model of the submit-issue error body: a "message" string, plus the field errors nested
 * under "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTSubmitIssueErrorResponse (
    @SerializedName("message")
    val message: String? = null,

    @SerializedName("error")
    val submitIssueError : RTSubmitIssueError? = null
)
