/*
 * Reads a profile update reply made of a message and the updated user record.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTProfileUpdateResponse(@b_2("message")var message: String?= null,
                                   @b_2("user")var user: RTUserResponse?= null)
