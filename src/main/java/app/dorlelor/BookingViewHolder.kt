package app.dorlelor

import androidx.recyclerview.widget.RecyclerView
import app.booking.RideListAdapter
import ridedetails.RideItemBinding

/** Booking row of the rides list (app.booking.RideListAdapter); [adapter] holds the rides callback. */
class BookingViewHolder(val adapter: RideListAdapter, val binding: RideItemBinding) :
    RecyclerView.ViewHolder(binding.root)
