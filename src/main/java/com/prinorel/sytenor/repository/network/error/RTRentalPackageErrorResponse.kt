package com.prinorel.sytenor.repository.network.error

import json.JsonField

data class RTRentalPackageErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var alertError: RTRentalError? = null
)
