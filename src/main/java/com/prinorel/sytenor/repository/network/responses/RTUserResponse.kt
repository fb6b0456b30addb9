/*
 * Holds a user profile parsed by Gson from JSON, each key bound to a property by the aliased
 * SerializedName; every field defaults to null, so absent keys stay null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTUserResponse(@b_2("id") var id: Int? = null,
                          @b_2("user_id") var userId: Int? = null,
                          @b_2("name") var name: String? = null,
                          @b_2("email") var email: String? = null,
                          @b_2("gender") var gender: String? = null,
                          @b_2("phone") var phone: String? = null,
                          @b_2("default_payment_mode") var defaultPaymentMode: String? = null,
                          @b_2("status") var status: String? = null,
                          @b_2("mobile_verification_status") var mobileVerificationStatus: String? = null,
                          @b_2("date_of_birth") var dateOfBirth: String? = null,
                          @b_2("date_of_anniversary") var dateOfAnniversary: String? = null,
                          @b_2("sos_phone") var sosMobileNumber: String? = null,
                          @b_2("message") val message: String? = null,
                          @b_2("profile_pic") var profilePic: String? = null)
