/*
 * Collects a call request's validation errors, one list per JSON field the server names, plus
 * "common_error" for errors not tied to a field.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every parameter defaults to null, so a key missing from the body leaves its list null, not
 * empty.
 */
internal data class RTCallRequestError(
                                           @JsonField("request_latitude") val requestLatitudeErrorList: List<RTErrorResponse>? = null,
                                           @JsonField("request_longitude") val requestLongitudeErrorList: List<RTErrorResponse>? = null,
                                           @JsonField("reason_id") val reasonIdErrorList: List<RTErrorResponse>? = null,
                                           @JsonField("remarks") val remarksErrorList: List<RTErrorResponse>? = null,
                                           @JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
