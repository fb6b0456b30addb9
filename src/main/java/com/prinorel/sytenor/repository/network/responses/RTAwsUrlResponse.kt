/*
 * Carries the pre-signed URL string returned under the "pre_signed_url" JSON key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTAwsUrlResponse(
    @SerializedName("pre_signed_url")
    val preSignedUrl: String? = null
)
