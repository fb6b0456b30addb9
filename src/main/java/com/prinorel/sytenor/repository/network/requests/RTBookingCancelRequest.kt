/*
 * Cancel request body: reasonId and remarks must be passed, though either may be null, while the
 * force-cancel flag and both flow ids default to null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTBookingCancelRequest(
    @field:JsonField("reason_id")
    var reasonId: Int?,

    @field:JsonField("remarks")
    var remarks: String?,

    @field:JsonField("is_force_cancel")
    var isForceCancel: Boolean? = null,

    @field:JsonField("flow_id")
    var flowId: String? = null,

    @field:JsonField("previous_flow_id")
    var previousFlowId: String? = null
)
