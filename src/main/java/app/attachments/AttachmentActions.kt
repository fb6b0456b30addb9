package app.attachments

import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails

/** A screen listing ticket attachments, told when one is opened or removed. */
fun interface AttachmentActions {
    /** Lists that only open their documents (the ticket details) have nothing to delete. */
    fun onAttachmentDeleted(position: Int) {}
    fun onAttachmentSelected(attachment: RTAttachmentDetails)
}
