/*
 * Holds change-password validation errors keyed by JSON field, with "common_error" for errors not
 * tied to a field; each list is null when its key is absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTChangePasswordError(@JsonField("current_password") var currentPasswordErrorList: List<RTErrorResponse>? = null,
                                          @JsonField("password") var passwordErrorList: List<RTErrorResponse>? = null,
                                          @JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null)
