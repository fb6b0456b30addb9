package app.bookingcancel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.itembinding.HeaderItemBinding
import app.itembinding.TicketItemBinding

/** Month or section header row of [BookingHistoryAdapter]. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var ivHeader: HeaderItemBinding
}

/** Booking row of [BookingHistoryAdapter]. */
class BookingViewHolder(
    val bookingHistoryAdapter: BookingHistoryAdapter,
    val bookingHistoryItemBinding: TicketItemBinding
) : RecyclerView.ViewHolder(bookingHistoryItemBinding.root)
