package packages

import androidx.recyclerview.widget.RecyclerView
import supportui.FooterBinding

/** The placeholder card of [app.booking.ui.SupportItemAdapter] type 4 while the rental packages load. */
class RentalLoadingViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)
