/*
 * Holds the token fields of an OTP verification reply, all strings, expires included.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Not a data class, so equality is by reference and no copy exists.
 */
class RTVerifyPaytmOTPResponse(@b_2("access_token") var accessToken: String? = null,
                               @b_2("expires") var expires: String? = null,
                               @b_2("scope") var scope: String? = null,
                               @b_2("resourceOwnerId") var resourceOwnerId: String? = null)
