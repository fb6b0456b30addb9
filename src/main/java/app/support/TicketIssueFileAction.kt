/*
 * Hides the ticket attachment's file image. It does this when run as a Runnable or when a PDF view
 * reports that loading is complete.
 */
package app.support

import attachmentbinding.TicketAttachmentItemBinding as ButtonsBinding
import app.analytics.hideView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener

class TicketIssueFileAction(val binding: ButtonsBinding, val type: Int) : Runnable, OnLoadCompleteListener {
    override fun loadComplete(nbPages: Int) = run()

    public override fun run() {
        // Both branches hide the same view.
        when (type) {
            0 -> {
                hideView(binding.ivTicketIssueFile)
            }

            else -> {
                hideView(binding.ivTicketIssueFile)
            }
        }
    }
}
