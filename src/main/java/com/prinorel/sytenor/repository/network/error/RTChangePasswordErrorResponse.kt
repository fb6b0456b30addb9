package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

internal data class RTChangePasswordErrorResponse(@JsonField("message") var message: String? = null,
                                                  @JsonField("error") var changePasswordError: RTChangePasswordError? = null)
