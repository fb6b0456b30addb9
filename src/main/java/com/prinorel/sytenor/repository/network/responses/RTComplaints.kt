/*
 * Describes one complaint ticket with its number, category, status, remarks and creation time, all
 * nullable and defaulting to null; only the number, creation time, id and status are readable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTComplaints(
    @b_2("description") val description: String? = null,
    @b_2("category_name") private val categoryName: String? = null,
    @b_2("complaint_number") private val complaintNumber: String? = null,
    @b_2("created_at") private val createdAt: String? = null,
    @b_2("id") private val id: Int? = null,
    @b_2("remarks") private val remarks: String? = null,
    @b_2("status") private val status: String? = null,
    @b_2("sub_category_name") private val subCategoryName: String? = null
) {

    fun getComplaintNumber(): String? {
        return complaintNumber
    }

    /**
     * Returned as the raw string, without parsing.
     */
    fun getCreatedAt(): String? {
        return createdAt
    }

    fun getId(): Int? {
        return id
    }

    fun getStatus(): String? {
        return status
    }
}
