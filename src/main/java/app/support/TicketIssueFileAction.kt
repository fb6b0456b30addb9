package app.support

import databinding.ButtonsBinding
import app.analytics.hideView
import listeners.RunnableCallback

class TicketIssueFileAction(val binding: ButtonsBinding, val type: Int) : RunnableCallback {
    public override fun run() {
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
