/*
 * Outer login error body; Gson fills message and loginError, but only loginError is public.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTLoginErrorResponse(
    @SerializedName("message")
    private var message: String? = null,
    @SerializedName("error")
    val loginError: RTLoginError? = null
)
