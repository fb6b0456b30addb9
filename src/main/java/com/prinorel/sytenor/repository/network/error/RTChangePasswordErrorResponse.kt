/*
 * Wraps the change-password error body: top-level "message" text plus the per-field error lists
 * under "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTChangePasswordErrorResponse(@JsonField("message") var message: String? = null,
                                                  @JsonField("error") var changePasswordError: RTChangePasswordError? = null)
