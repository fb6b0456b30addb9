/*
 * Gson request body naming a booking id, a file name and a type, each optional.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTAwsUploadRequest(
    @JsonField("booking_id")
    val bookingId: Int? = null,
    @JsonField("file_name")
    val fileName: String? = null,
    @JsonField("type")
    val type: String? = null,
)
