package supporttickets

import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.SupportItemAdapter
import supportui.TicketItemBinding

/** One support ticket row of [SupportItemAdapter] (type 6). */
class SupportTicketViewHolder(val adapter: SupportItemAdapter, val binding: TicketItemBinding) :
    RecyclerView.ViewHolder(binding.root)
