package com.prinorel.sytenor.repository.network.requests

import json.JsonField

data class RTAwsUploadRequest(
    @JsonField("booking_id")
    val bookingId: Int? = null,
    @JsonField("file_name")
    val fileName: String? = null,
    @JsonField("type")
    val type: String? = null,
)
