package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

// Reply of the complaints list: one page of the user's support tickets.
data class RTSupportTicketsResponse(
    @SerializedName("complaints") val complaints: RTComplaintTickets? = null
)
