package attachment

import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.SupportItemAdapter
import attachmentbinding.TicketAttachmentItemBinding

/** One attachment row of [SupportItemAdapter] (type 5). */
class AttachmentViewHolder(val adapter: SupportItemAdapter, val binding: TicketAttachmentItemBinding) :
    RecyclerView.ViewHolder(binding.root)
