package packages

import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.SupportItemAdapter
import rentalpackage.RentalPackageItemBinding

/** One rental package card of [SupportItemAdapter] (type 4). */
class RentalPackageViewHolder(val adapter: SupportItemAdapter, val binding: RentalPackageItemBinding) :
    RecyclerView.ViewHolder(binding.root)
