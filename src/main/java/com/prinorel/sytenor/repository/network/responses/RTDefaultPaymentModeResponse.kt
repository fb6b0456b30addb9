/*
 * Reply carrying a message and the user's details, with the details nested under the user_detail
 * key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTDefaultPaymentModeResponse (@JsonField("message") var message: String? = null,
                                         @JsonField("user_detail") var userDetail: RTUserResponse? = null)
