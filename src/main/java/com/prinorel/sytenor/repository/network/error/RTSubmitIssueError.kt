/*
 * Gson model of a submit-issue error body's per-field validation errors, with one nullable list
 * for each JSON key.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its list at the null default, so null means no error was
 * reported for that field. Attachment errors are keyed by index in dotted names such as
 * "attachments.0.file_name". Only indexes 0 and 1 are mapped here, so Gson ignores errors for any
 * later attachment index because they have no matching field.
 */
data class RTSubmitIssueError (
    @SerializedName("common_error")
    val commonError : List<RTErrorResponse>? = null,

    @SerializedName("remarks")
    val remarks : List<RTErrorResponse>? = null,

    @SerializedName("attachments")
    val attachments : List<RTErrorResponse>? = null,

    @SerializedName("booking_id")
    val bookingId : List<RTErrorResponse>? = null,

    @SerializedName("category_id")
    val categoryId : List<RTErrorResponse>? = null,

    @SerializedName("sub_category_id")
    val subCategoryId : List<RTErrorResponse>? = null,

    @SerializedName("attachments.0.file_name")
    val attachmentFileName : List<RTErrorResponse>? = null,

    @SerializedName("attachments.0.file_size")
    val attachmentFileSize : List<RTErrorResponse>? = null,

    @SerializedName("attachments.0.mime_type")
    val attachmentMimeType : List<RTErrorResponse>? = null,

    @SerializedName("attachments.0.uploaded_date")
    val attachmentUploadedDate : List<RTErrorResponse>? = null,

    @SerializedName("attachments.1.file_name")
    val attachmentOneFileName : List<RTErrorResponse>? = null,

    @SerializedName("attachments.1.file_size")
    val attachmentOneFileSize : List<RTErrorResponse>? = null,

    @SerializedName("attachments.1.mime_type")
    val attachmentOneMimeType : List<RTErrorResponse>? = null,

    @SerializedName("attachments.1.uploaded_date")
    val attachmentOneUploadedDate : List<RTErrorResponse>? = null

)
