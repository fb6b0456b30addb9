/*
 * Gson model placing the distance-matrix field errors under the key error beside the body's
 * message; missing keys stay null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTDistanceMatrixErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var distanceMatrixError: RTDistanceMatrixError? = null,
)
