/*
 * Describes a file attachment where Gson maps the mime type, name, upload date, size and link,
 * while fileUri holds an Android Uri with no JSON name of its own.
 */
package com.prinorel.sytenor.repository.network.requests

import android.net.Uri
import com.google.gson.annotations.SerializedName as JsonField

data class RTAttachmentDetails(
    @JsonField("mime_type")
    val mimeType: String? = null,
    @JsonField("file_name")
    val fileName: String? = null,
    @JsonField("uploaded_date")
    val uploadedDate: String? = null,
    @JsonField("file_size")
    val fileSize: Long? = null,
    @JsonField("link")
    val fileUrl: String? = null,

    val fileUri: Uri? = null
) {
    companion object {
        @JvmStatic
        fun copyWithoutUri(details: RTAttachmentDetails): RTAttachmentDetails {
            return RTAttachmentDetails(
                mimeType = details.mimeType,
                fileName = details.fileName,
                uploadedDate = details.uploadedDate,
                fileSize = details.fileSize,
                fileUrl = details.fileUrl
            )
        }
    }
}
