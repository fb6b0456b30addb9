package app.booking

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBookingTypeBinding

class BookingTypeViewHolder(val binding: ItemBookingTypeBinding) : RecyclerView.ViewHolder(binding.root)
