/*
 * Holds one support ticket as Gson reads it from JSON: its number, category names, attachments,
 * status and remarks, plus the linked booking parsed as a nested RTBookingResponse.
 */
package com.prinorel.sytenor.repository.network.responses

import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a nullable val defaulting to null, so missing keys stay null. createdAt and
 * status stay raw strings, with no date or enum conversion here.
 */
data class RTTicketDetailsResponse(
    @b_2("id") val id: Int? = null,
    @b_2("complaint_number") val complaintNumber: String? = null,
    @b_2("category_name") val categoryName: String? = null,
    @b_2("sub_category_name") val subCategoryName: String? = null,
    @b_2("attachments") val attachments: List<RTAttachmentDetails>? = null,
    @b_2("created_at") val createdAt: String? = null,
    @b_2("remarks") val remarks: String? = null,
    @b_2("status") val status: String? = null,
    @b_2("booking") val booking: RTBookingResponse? = null,
    // The user's rating of the resolution (out of ten) and the answer it came with
    @b_2("remark") val remark: String? = null,
    @b_2("answer") val answer: String? = null
)
