/*
 * Wraps a message and RTAddFavouriteLocationError detail; both are nullable and default to null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAddFavouriteLocationErrorResponse(

    @b_2("message")
    var message: String? = null,

    @b_2("error")
    var addFavouriteLocationError: RTAddFavouriteLocationError? = null,
)
