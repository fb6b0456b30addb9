package app.booking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.ClickActionHandler
import app.databinding.ItemBookingTypeBinding
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail

/** The home screen's row of booking types (local, rental, outstation); a tap selects one (ClickActionHandler kind 8). */
class BookingTypeAdapter(var items: List<RTCabsDetail>, val callback: NearByCabsFragment) :
    RecyclerView.Adapter<BookingTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingTypeViewHolder =
        BookingTypeViewHolder(ItemBookingTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookingTypeViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvBookingType.text = item.displayName ?: item.packageType ?: item.packageTypeSlug
        holder.binding.root.isSelected = item.isSelected
        holder.binding.root.setOnClickListener(ClickActionHandler(8, this, holder))
    }

    override fun getItemCount(): Int = items.size
}
