/*
 * Turns each event of ChooseRideViewModel into a change to the views of ChooseRideFragment, with
 * one instance per LiveData chosen by kind. The error branches report the problem, the list branch
 * builds the adapter on the first data and refreshes it after that, and the end-of-list branch
 * shows the empty state only when no list is on screen.
 */
package app.dorlelor

import android.util.Log
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideView
import app.analytics.showView
import app.booking.RideListAdapter
import com.prinorel.sytenor.common.RTApplication

/**
 * Reacts to the events of [ChooseRideViewModel] observed by [ChooseRideFragment]:
 * 0 error message, 1 API errors, 2 failed request, 3 ride list, 4 end of list.
 */
class ChooseRideObserver(private val owner: ChooseRideFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The casts are unchecked against the event, so a value of another type throws
                // ClassCastException.
                val message = value as String
                // Each failure branch sets hasMorePage to true on the adapter; before the first
                // list arrives there is no adapter and the ?. skips it.
                owner.adapter?.hasMorePage = true
                owner.showErrorMessage(message)
            }
            1 -> {
                val apiErrors = value as List<*>
                owner.adapter?.hasMorePage = true
                owner.showApiErrors(apiErrors)
            }
            2 -> {
                value as Boolean
                owner.adapter?.hasMorePage = true
                owner.showNetworkError()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val rides = value as List<Any>
                val binding = owner.binding!!
                // When data arrives the list shows, and the fragment's next onResume then reloads
                // with clearing.
                binding.layoutNoRides.root.hideView()
                val rvRides = binding.rvRides
                rvRides.showView()
                val adapter = owner.adapter
                // The first list creates the adapter and a vertical LinearLayoutManager. Later
                // lists swap the rides and hasMorePage in place and redraw the whole list.
                if (adapter == null) {
                    val hasMorePages = owner.viewModel.hasMorePages
                    owner.adapter = RideListAdapter(rides, hasMorePages, owner)
                    rvRides.layoutManager =
                        LinearLayoutManager(owner.requireContext(), LinearLayoutManager.VERTICAL, false)
                    rvRides.adapter = owner.adapter
                } else {
                    val hasMorePages = owner.viewModel.hasMorePages
                    adapter.rides = rides
                    adapter.hasMorePage = hasMorePages
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // Reached by kind 4 and by any kind other than 0 to 3.
                val binding = owner.binding!!
                val emptyView = binding.layoutNoRides
                try {
                    // The empty state, without its booking button, appears only while the list is
                    // gone, so an end of list after rides were shown leaves the rides in place.
                    if (binding.rvRides.isGone) {
                        emptyView.btnBookARide.hideView()
                        emptyView.root.showView()
                    }
                } catch (e: Exception) {
                    val message = "setEmptyView: Caught exception: ${e.message}"
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(owner.logTag, message)
                }
            }
        }
    }
}
