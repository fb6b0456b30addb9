package app.payment

import androidx.recyclerview.widget.RecyclerView
import app.bindings.ItemViewBookingBinding

// Row of a payment option (wallet) in the payment mode list.
class OptionViewHolder(val binding: ItemViewBookingBinding) : RecyclerView.ViewHolder(binding.root)
