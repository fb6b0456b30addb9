package packages

import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.ClickActionHandler
import app.booking.ui.SupportItemAdapter
import app.ui2.ViewClickHandler
import rentalfare.RentalFareItemBinding

/** One rental cab fare row of [SupportItemAdapter] (type 3): a tap selects it, the info icon opens its details. */
class RentalFareViewHolder(val adapter: SupportItemAdapter, val binding: RentalFareItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.rootLayout.setOnClickListener(ViewClickHandler(11, adapter, this))
        binding.ivInfo.setOnClickListener(ClickActionHandler(16, adapter, this))
    }
}
