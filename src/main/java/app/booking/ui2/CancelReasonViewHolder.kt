package app.booking.ui2

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.ListItemCancelReasonBinding

/** One row of the booking-cancel reasons list ([AlertButtonClickEvent] is its adapter, [owner]). */
class CancelReasonViewHolder(
    val owner: AlertButtonClickEvent,
    val binding: ListItemCancelReasonBinding
) : RecyclerView.ViewHolder(binding.root)
