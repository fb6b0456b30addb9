/*
 * Wraps a reset-password error reply: its top-level message string plus the per-field errors under
 * the "error" key.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTResetPasswordErrorResponse(
    @field:b_2("message")
    var message: String? = null,
    @field:b_2("error")
    var resetPasswordError: RTResetPasswordError? = null,
)
