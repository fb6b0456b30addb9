package app.dorlelor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ridelist.BookingHeaderBinding

/** Section title row of the rides list (app.booking.RideListAdapter, view type 2). */
class BookingHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: BookingHeaderBinding
}
