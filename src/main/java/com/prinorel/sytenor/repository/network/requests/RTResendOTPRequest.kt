/*
 * Request body with a user id and phone; both must be passed explicitly, though either may be
 * null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTResendOTPRequest(

    @b_2("user_id")
    var userId: Int?,

    @b_2("phone")
    var phone: String?,
)
