package packages

import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.ClickActionHandler
import app.booking.ui.SupportItemAdapter
import app.ui.clicks.MultiClickListener

/** One outstation package row of [SupportItemAdapter] (type 2): a tap selects it, the info icon opens its details. */
class OutstationPackageViewHolder(val adapter: SupportItemAdapter, val binding: OutstationPackageItemBinding) :
    RecyclerView.ViewHolder(binding.a) {
    init {
        binding.b.setOnClickListener(MultiClickListener(adapter, 16))
        binding.d.setOnClickListener(ClickActionHandler(15, adapter, this))
    }
}
