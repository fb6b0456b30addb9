package com.prinorel.sytenor.repository.network.requests

import json.JsonField

data class RTAddNotesRequest(
    @JsonField("notes")
    val notes: String? = null,
    @JsonField("type")
    val type: String? = null,
)
