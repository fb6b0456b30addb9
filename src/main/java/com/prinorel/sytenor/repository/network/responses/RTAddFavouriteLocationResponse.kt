/*
 * Holds the reply to adding a favourite location: a message string and the saved place as an
 * RTPlace under the address key, which callers read through getAddress.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

class RTAddFavouriteLocationResponse(
    @field:JsonField("message")
    private val message: String? = null,

    @field:JsonField("address")
    private val address: RTPlace? = null
) {
    /**
     * Returns null when the response carried no address object, so callers must check before using
     * the place.
     */
    fun getAddress(): RTPlace? = address

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RTAddFavouriteLocationResponse) return false

        if (message != other.message) return false
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = result * 31 + (address?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RTAddFavouriteLocationResponse(message=$message, address=$address)"
}
