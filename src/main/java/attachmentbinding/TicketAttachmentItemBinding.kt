package attachmentbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTImageView
import com.prinorel.sytenor.widgets.RTPDFView

/** View binding of layout/item_ticket_attachment.xml: one attached file of a ticket (preview, name, date and size, delete). */
class TicketAttachmentItemBinding(
    private val rootView: ConstraintLayout,
    val attachmentContainer: ConstraintLayout,
    val ivDelete: ImageView,
    val ivTicketIssueFile: RTImageView,
    val pvPdfView: RTPDFView,
    val tvAttachmentDetails: TextView,
    val tvAttachmentName: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TicketAttachmentItemBinding {
            val view = inflater.inflate(R.layout.item_ticket_attachment, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TicketAttachmentItemBinding {
            val root = view as ConstraintLayout
            return TicketAttachmentItemBinding(
                root, root, find(view, R.id.support_item_delete_view), find(view, R.id.fileImageView),
                find(view, R.id.pdfView), find(view, R.id.detailsView), find(view, R.id.support_item_name_view_2)
            )
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
