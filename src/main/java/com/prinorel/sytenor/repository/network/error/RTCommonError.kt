package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

internal data class RTCommonError(
                                  @JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
