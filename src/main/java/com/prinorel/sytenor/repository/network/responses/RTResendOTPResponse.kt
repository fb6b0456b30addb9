/*
 * Maps a resend-OTP reply into a message, the user's id and phone, and two status strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a reply lacking any key still decodes.
 */
data class RTResendOTPResponse(@SerializedName("message") val message: String? = null,
                               @SerializedName("user_id") val userId: Int? = null,
                               @SerializedName("phone") val phone: String? = null,
                               @SerializedName("status") val status: String? = null,
                               @SerializedName("mobile_verification_status") val mobileVerificationStatus: String? = null)
