/*
 * Reacts to sub help topics data arriving from the fragment's view model. Kind 0 binds a received
 * list into the recycler view, creating the adapter and layout manager on first use and replacing
 * the items later. Any other kind reveals the empty state when the list is hidden and ends
 * refreshing. Both branches need the fragment's binding to be present.
 */
package app.booking.ui

import app.core.AppContainer
import databinding.FragmentSubHelpTopicsBinding

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import app.analytics.showView
import app.booking.ui.SupportItemAdapter as SubHelpTopicsAdapter

/**
 * Shows the sub help topics list, or the empty view when the list is hidden.
 */
class SubHelpTopicsLambda(val owner: SubHelpTopicsFragment, val kind: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    override operator fun invoke(o: Any?) {
        val fragment = owner
        when (kind) {
            0 -> {
                val list = o as List<*>
                // Throws if the view has been destroyed and the binding cleared.
                val binding: FragmentSubHelpTopicsBinding = fragment.binding!!
                val recyclerView: RecyclerView = binding.recyclerView

                showView(recyclerView)
                val viewModel = fragment.viewModel
                val adapter = fragment.adapter
                // The first call creates the adapter with the view model's current refreshing flag
                // and attaches a vertical linear layout. Later calls reuse that adapter.
                if (adapter == null) {
                    fragment.adapter = SubHelpTopicsAdapter(
                        list, viewModel.isRefreshing, fragment
                    )
                    val linearLayoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.layoutManager = linearLayoutManager

                    recyclerView.adapter = fragment.adapter
                } else {
                    adapter.items = list
                    adapter.isRefreshing = viewModel.isRefreshing
                    // Rebinds every row, since the whole list was swapped.
                    adapter.notifyDataSetChanged()
                }
                return
            }
            else -> {
                o as Boolean
                // This dereference sits outside the try, so a missing binding throws instead of
                // being recorded.
                val binding: FragmentSubHelpTopicsBinding = fragment.binding!!
                try {
                    val recyclerView: RecyclerView = binding.recyclerView

                    // The empty state is shown only while the list itself is GONE. A visible list
                    // is left unchanged, but refreshing still stops.
                    if (recyclerView.visibility == View.GONE) {
                        showView(binding.emptyState.root)
                    }
                    fragment.adapter?.updateRefreshing(false)
                } catch (e: Exception) {
                    val message = "setEmptyView: Caught exception: " + e.message
                    AppContainer.getInstance().crashlytics?.recordException(e)
                    Log.e(fragment.logTag, message)
                }
                return
            }
        }
    }
}
