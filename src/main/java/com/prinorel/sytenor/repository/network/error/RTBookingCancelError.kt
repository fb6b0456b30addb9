/*
 * Error lists for booking cancellation by reason id, remarks and common error; only the common
 * list is mutable.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTBookingCancelError(

    @b_2("reason_id")
    val reasonIdErrorList: List<RTErrorResponse>? = null,

    @b_2("remarks")
    val remarksErrorList: List<RTErrorResponse>? = null,

    @b_2("common_error")
    var commonErrorList: List<RTErrorResponse>? = null,

    )
