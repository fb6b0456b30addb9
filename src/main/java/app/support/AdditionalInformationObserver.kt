package app.support

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setViewVisibleFlag
import app.booking.ui.SupportItemAdapter
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails

// Observers of the additional-information screen; kind selects the view model event handled
class AdditionalInformationObserver(private val fragment: AdditionalInformationFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.setLoading(value as Boolean)
            1 -> fragment.showErrorMessage(value as String?)
            2 -> fragment.showApiErrors(value as List<*>)
            3 -> if (fragment.viewModel.isSubmitted) {
                // The new ticket is shown in the list of tickets
                fragment.startActivity(Intent(fragment.requireContext(), RTSupportTicketsActivity::class.java))
                fragment.requireActivity().finish()
            } else {
                fragment.showNetworkError()
            }
            4, 5 -> fragment.showErrorMessage(fragment.getString((value as Number).toInt()))
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val attachments = ArrayList(value as List<RTAttachmentDetails>? ?: emptyList())
                val binding = fragment.binding ?: return
                val adapter = fragment.attachmentAdapter
                if (adapter == null) {
                    fragment.attachmentAdapter = SupportItemAdapter(attachments, false, fragment)
                    (binding.e as RecyclerView).apply {
                        layoutManager = LinearLayoutManager(context)
                        this.adapter = fragment.attachmentAdapter
                    }
                } else {
                    adapter.items = attachments
                    adapter.notifyDataSetChanged()
                }
                // The upload area is offered only while fewer than two files are attached
                (binding.b as ConstraintLayout).setViewVisibleFlag(attachments.size < 2)
            }
        }
    }
}
