/*
 * Handles a tap on a cab row in one of two modes, chosen by which public constructor built the
 * listener. In mode 0 it marks the tapped row's cab as selected and every other cab as unselected,
 * reports the selected cab through the adapter's callback with onLocalCabSelected, and redraws the
 * list. In mode 1 it only reports the tapped cab through onLocalCabsInfoSelected and changes no
 * selection. Both modes read the holder's current binding position and cast the adapter's callback
 * to CabListCallback and its rides to RTLocalBookingCabsDetail.
 */
package app.booking

import android.view.View

import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail

import app.booking3.SafeClickListener as BaseClickListener
import cabs.CabListCallback

/**
 * The two public constructors take the same types and differ only in their order, which is what
 * picks mode 0 or mode 1.
 */
class CabItemClickListener private constructor(
    val mode: Int,
    holder: CabDetailViewHolder,
    adapter: RideListAdapter
) : BaseClickListener() {

    val holder: CabDetailViewHolder = holder
    val adapter: RideListAdapter = adapter

    // mode 0
    constructor(adapter: RideListAdapter, holder: CabDetailViewHolder) : this(0, holder, adapter)

    // mode 1
    constructor(holder: CabDetailViewHolder, adapter: RideListAdapter) : this(1, holder, adapter)

    override fun onSafeClick(view: View) {
        val selectedHolder = holder
        if (mode != 0) {
            // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the row is no longer
            // bound, so a tap then is ignored rather than indexing out of range.
            if (selectedHolder.bindingAdapterPosition >= 0 &&
                selectedHolder.bindingAdapterPosition < adapter.rides.size
            ) {
                val confirmFragment = adapter.callback as CabListCallback
                val currentCab =
                    adapter.rides[selectedHolder.bindingAdapterPosition] as RTLocalBookingCabsDetail
                confirmFragment.onLocalCabsInfoSelected(currentCab)
            }
        } else {
            val rides = adapter.rides
            // With three rides and a tapped position of 1, cab 1 becomes selected and cabs 0 and 2
            // unselected, and the callback fires once; with an invalid position every cab ends up
            // unselected and no callback fires.
            for (idx in rides.indices) {
                val cab = rides[idx] as RTLocalBookingCabsDetail
                if (selectedHolder.bindingAdapterPosition >= 0 &&
                    selectedHolder.bindingAdapterPosition < rides.size &&
                    idx == selectedHolder.bindingAdapterPosition
                ) {
                    cab.isSelected = true
                    val selectedCab = rides[selectedHolder.bindingAdapterPosition] as RTLocalBookingCabsDetail
                    selectedHolder.bindingAdapterPosition
                    val confirmFragment = adapter.callback as CabListCallback
                    confirmFragment.onLocalCabSelected(selectedCab)
                } else {
                    cab.isSelected = false
                }
            }
            // Any row's isSelected may have changed, so the whole list is rebound rather than a
            // single item.
            adapter.notifyDataSetChanged()
        }
    }
}
