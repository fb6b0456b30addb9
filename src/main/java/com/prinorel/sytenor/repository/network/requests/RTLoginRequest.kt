/*
 * Sends the user's phone number under the "phone" key.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTLoginRequest(
    @b_2("phone")
    var phone : String?
)
