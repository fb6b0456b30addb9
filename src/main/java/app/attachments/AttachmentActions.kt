package app.attachments

import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails

/** A screen listing ticket attachments, told when one is opened or removed. */
interface AttachmentActions {
    fun onAttachmentDeleted(position: Int)
    fun onAttachmentSelected(attachment: RTAttachmentDetails)
}
