/*
 * Describes a complaint about a booking as a request body, with the b_2 alias of Gson's
 * SerializedName mapping each property to its snake_case JSON key.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is private and defaults to null, so values can be set only through the constructor;
 * Gson still reads private fields by reflection.
 */
data class RTSubmitComplaintRequest(
    @b_2("attachments")
    private val attachments: List<RTAttachmentDetails>? = null,
    @b_2("booking_id")
    private val bookingId: Int? = null,
    @b_2("category_id")
    private val categoryId: Int? = null,
    @b_2("remarks")
    private val remarks: String? = null,
    @b_2("sub_category_id")
    private val subCategoryId: Int? = null
)
