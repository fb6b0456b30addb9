/*
 * Maps the help-and-support JSON reply onto one immutable data class, binding each property to a
 * snake_case key through JsonField.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Constructor defaults make every property optional: objects fall back to null and the three flags
 * to false.
 */
data class RTHelpAndSupportResponse(
    @field:JsonField("bookings") val bookings: RTBookingResponse? = null,
    @field:JsonField("complaints") val complaints: RTComplaints? = null,
    @field:JsonField("help_topics") val helpTopics: List<RTHelpTopics>? = null,
    @field:JsonField("view_all_bookings") val viewAllBookings: Boolean = false,
    @field:JsonField("view_all_complaint") val viewAllComplaint: Boolean = false,
    @field:JsonField("view_all_help_topics") val viewAllHelpTopics: Boolean = false
)
