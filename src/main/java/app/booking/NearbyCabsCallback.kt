package app.booking

import androidx.recyclerview.widget.RecyclerView
import app.contactsupport.CallRequestAdapter
import com.prinorel.sytenor.databinding.ViewNearbyCabsBinding

/** One booking type (local, rental, outstation) of [CallRequestAdapter]'s booking-type list (type 1). */
internal class NearbyCabsCallback(val adapter: CallRequestAdapter, val binding: ViewNearbyCabsBinding) :
    RecyclerView.ViewHolder(binding.root)
