/*
 * Top-level Gson shape for a failed verify request; message is private, so outside code reads only
 * the nested error.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTForgotPasswordVerifyOTPErrorResponse(
    @SerializedName("message")
    private var message: String? = null,
    @SerializedName("error")
    val forgotPasswordVerifyOTPError: RTForgotPasswordVerifyOTPError? = null
)
