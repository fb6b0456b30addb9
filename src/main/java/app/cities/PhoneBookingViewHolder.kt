package app.cities

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.PhoneBookingItemBinding

/** Row of the phone-booking city list (ItemListAdapter): city name and booking number. */
class PhoneBookingViewHolder(val binding: PhoneBookingItemBinding) : RecyclerView.ViewHolder(binding.root)
