/*
 * Ends a ticket document load on a DocumentBinding: run hides the spinner, and onError hides it
 * and shows the failure label. Both branches of each when do the same work, so the action value
 * does not change the outcome.
 */
package app.ui.clicks

import binding.DocumentBinding
import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import app.analytics.hideView
import app.analytics.showView
import callbacks.ProgressCallback
import callbacks.RunnableCallback

class TicketDocumentCallback(private val documentBinding: DocumentBinding, private val action: Int) :
    RunnableCallback, ProgressCallback {

    override fun run() {
        val b = documentBinding
        when (action) {
            0 -> {
                with(RTShowTicketDocumentActivity.defaultCode) {
                    b.pbLoading.hideView()
                }
            }
            else -> b.run {
                with(RTShowTicketDocumentActivity.defaultCode) {
                    pbLoading.hideView()
                }
            }
        }
    }

    /**
     * tvLoadFailed is left visible, because nothing in this class hides it again.
     */
    override fun onError() {
        val b = documentBinding
        when (action) {
            1 -> {with(RTShowTicketDocumentActivity.defaultCode) {
                b.pbLoading.hideView()
                b.tvLoadFailed.showView()
            }}
            else ->  {
                with(RTShowTicketDocumentActivity.defaultCode) {
                b.pbLoading.hideView()
                b.tvLoadFailed.showView()
                        }
            }
        }
    }
}
