/*
 * Shows a user's rides that can take a complaint in a pull-to-refresh list, and sends a tapped
 * ride either to an alert or to the support-issue screen. The view is inflated once and its holder
 * is kept until onDestroy, so a re-created view reuses the same tree. onViewCreated links each
 * LiveData of the view model to a ChooseRideObserver and installs the pagination scroll listener,
 * and onResume starts the load. Rides pass from the view model through the observer into the
 * adapter, which calls back onRideClicked.
 */
package app.dorlelor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.hideView
import app.analytics.trackFragmentScreen
import app.booking.RideListAdapter
import app.booking3.ContactDialerFragment
import app.databinding.PagerHolder
import app.editprofile.HelpAndReportBinding
import app.booking.ui.PaginationScrollListener
import androidx.fragment.app.FragmentActivity
import app.analytics.switchActivity
import app.measure.DialogHelper
import bundles.BundleBuilder
import com.google.gson.Gson
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import rides.RidesCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

class ChooseRideFragment : ContactDialerFragment(), RidesCallback {

    /**
     * Set by the first onCreateView and cleared only in onDestroy, not onDestroyView, so the view
     * outlives view destruction; the observers and callbacks here read it with !!.
     */
    var binding: PagerHolder? = null
    @JvmField
    var adapter: RideListAdapter? = null
    /**
     * Kept so that a repeated onViewCreated can remove the earlier listener before adding a new
     * one, leaving one listener on the list.
     */
    private var scrollListener: PaginationScrollListener? = null
    val viewModel by viewModels<ChooseRideViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // On a later call the earlier root is returned as it is, so the list and the adapter keep
        // their content.
        if (binding != null) return binding!!.root
        val view = inflater.inflate(R.layout.fragment_choose_ride, container, false)
        // Starts at the empty-state ID and changes to the list ID only once the empty view is
        // found, so the exception names the first required child that is missing.
        var missingId = R.id.layoutNoRides
        val emptyView = ViewBindings.findChildViewById<View>(view, R.id.layoutNoRides)
        if (emptyView != null) {
            val emptyBinding = HelpAndReportBinding.bind(emptyView)
            val rv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvBookings)
            if (rv != null) {
                // The inflated root must be an RTSwipeRefreshLayout, and the same object fills two
                // slots of the holder.
                val layout = view as RTSwipeRefreshLayout
                binding = PagerHolder(layout, emptyBinding, rv, layout)
                return layout
            }
            missingId = R.id.rvBookings
        }
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("ChooseRideScreen")
        // The binding is only dereferenced while the fragment is attached.
        if (isAdded) {
            val currentBinding = binding!!
            // The flag is true when the list is already visible, which skips the spinner and makes
            // the next page replace the old items. When the list is hidden the spinner shows and
            // items are appended.
            viewModel.loadRides(currentBinding.rvRides.isVisible)
            // While the list is still hidden the empty state is hidden too, so neither shows until
            // the load answers.
            if (currentBinding.rvRides.isGone) currentBinding.layoutNoRides.root.hideView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(this, getString(R.string.choose_ride))
        val currentBinding = binding!!
        // A null value counts as not loading, because only an exact true turns the spinner on.
        viewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(0) { isLoading ->
            currentBinding.refreshLayout.isRefreshing = isLoading == true
        })
        // The second argument picks the branch in ChooseRideObserver, so these numbers must match
        // its when cases.
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(0, ChooseRideObserver(this, 0)))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(0, ChooseRideObserver(this, 1)))
        viewModel.completionEvent.observe(viewLifecycleOwner, FunctionObserver(0, ChooseRideObserver(this, 2)))
        viewModel.ridesLiveData.observe(viewLifecycleOwner, FunctionObserver(0, ChooseRideObserver(this, 3)))
        viewModel.endOfList.observe(viewLifecycleOwner, FunctionObserver(0, ChooseRideObserver(this, 4)))

        binding!!.refreshLayout.setOnRefreshListener {
            // The spinner is cleared at once, and loadRides(false) posts loadingState true again.
            // The reload appends, and the view model drops duplicates by id.
            binding!!.refreshLayout.isRefreshing = false
            viewModel.loadRides(false)
        }

        // A failure while installing the listener is recorded to Crashlytics and logged, so the
        // screen still opens.
        try {
            scrollListener?.let { binding!!.rvRides.removeOnScrollListener(it) }
            scrollListener = PaginationScrollListener(3, viewModel, this).also { binding!!.rvRides.addOnScrollListener(it) }
        } catch (e: Exception) {
            val message = "setScrollListener: Caught Exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    /** A ride of the list was tapped: a ride with an open complaint says so, any other opens the support issues for it. */
    override fun onRideClicked(booking: RTBookingResponse) {
        if (booking.openComplaintsExists) {
            DialogHelper.showAlertDialog(
                requireContext() as FragmentActivity,
                booking.openComplaintsExistsMessage ?: getString(R.string.complaint_pending_message)
            )
        } else {
            switchActivity(
                RTSupportIssueActivity::class.java,
                BundleBuilder.build(Pair("bundle_key_booking_details", Gson().toJson(booking)))
            )
        }
    }
}
