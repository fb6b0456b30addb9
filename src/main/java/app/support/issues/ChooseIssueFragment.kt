/*
 * Shows the support issues for a booking and opens the sub-issue screen for the one tapped.
 * Booking details arrive as JSON in the arguments and are parsed into the view model. Each resume
 * requests the categories from the network, and the view model publishes results and errors
 * through live data. The fragment's observers render them into one adapter that is created once
 * and refreshed afterwards, while a pagination scroll listener on the list receives the view model
 * and this fragment.
 */
package app.support.issues

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CheckoutRequests
import app.network2.NetworkState
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import api.ErrorCallback
import app.network2.NetworkClients
import com.prinorel.sytenor.databinding.FragmentChooseIssueBinding as TaskQueue
import app.ui.click.ScreenClickListener
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import com.prinorel.sytenor.widgets.RTRideDetails
import com.google.gson.Gson
import app.core.AppContainer
import app.booking.ui.PaginationScrollListener
import viewbinding.ButtonBarBinding
import app.callbacks2.IssueFetchTask
import support.listeners.IssueScreenListener
import support.subissues.ChooseSubIssueFragment
import util.text.TextHelpers

class ChooseIssueFragment : ContactDialerFragment(), IssueScreenListener {
    /**
     * While this is set, onCreateView returns its root instead of inflating again. It is cleared
     * only in onDestroy.
     */
    private var binding: TaskQueue? = null
    @JvmField
    var adapter: SupportIssueAdapter? = null

    val viewModel: ChooseIssueViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when arguments exist. The booking JSON stored under bundle_key_booking_details
        // is parsed with Gson into the view model.
        arguments?.let {
            viewModel.bookingDetails = Gson()
                .fromJson(it.getString("bundle_key_booking_details"), RTBookingResponse::class.java) as RTBookingResponse?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding?.let { return it.root as ConstraintLayout }
        val view = inflater.inflate(2131558622, container, false)
        // missingId holds the id being checked. Each lookup runs only after the previous one
        // succeeded, so the exception below names the first required child that was not found.
        var missingId = 2131361931
        val buttonBarView = AppContainer.findChildViewById(view, 2131361931) as View?
        if (buttonBarView != null) {
            val buttonBarBinding = ButtonBarBinding.bind(buttonBarView)
            val root = view as ConstraintLayout
            missingId = 2131362983
            val rideDetails = AppContainer.findChildViewById(view, 2131362983) as RTRideDetails?
            if (rideDetails != null) {
                missingId = 2131363022
                val rvSupportIssues = AppContainer.findChildViewById(view, 2131363022) as RecyclerView?
                if (rvSupportIssues != null) {
                    binding = TaskQueue(root, buttonBarBinding, rideDetails, rvSupportIssues)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("ChooseIssueScreen")
        viewModel.run {
            // The list is shown only after issues arrive, so a visible list means this is a
            // refresh. In that case no loading state is shown, and resetIssues makes the view
            // model clear the old issues before adding the new response.
            val isRecentFetch = (binding!!.rvSupportIssues as RecyclerView).isVisible
            if (!isRecentFetch) {
                loadingState.value = true
            }
            resetIssues = isRecentFetch
            val responseHandler = IssueFetchTask(this, 11)
            NetworkClients.userService()
            val callback = ErrorCallback(responseHandler, 2, 0.toByte())
            // The categories call is enqueued without blocking, and its result reaches
            // IssueFetchTask through ErrorCallback.
            NetworkState.enqueueCall(NetworkClients.userService().getCategories(null), callback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, getString(R.string.contact_emergency))
        viewModel.bookingDetails?.let {
            (binding!!.layoutRideDetails as RTRideDetails).setRideDetails(it)
        }
        binding!!.run {
            viewModel.run {
                loadingState.observe(viewLifecycleOwner) {
                    setLoading(it)
                }
                // Every failure path also passes hasCategory to the adapter's has-more-page flag,
                // so its pagination state is refreshed even when no issues arrive. The adapter
                // stays null until the first issues are delivered.
                messageEvent.observe(viewLifecycleOwner) {
                    showErrorMessage(it)
                    adapter?.setHasMorePage(hasCategory)
                }
                apiErrorsEvent.observe(viewLifecycleOwner) { apiErrors ->
                    showApiErrors(apiErrors)
                    adapter?.setHasMorePage(hasCategory)
                }
                completionEvent.observe(viewLifecycleOwner) {
                    showNetworkError()
                    adapter?.setHasMorePage(hasCategory)
                }
                issuesLiveData.observe(viewLifecycleOwner) { issues ->
                    val rvSupportIssues = binding!!.rvSupportIssues as RecyclerView
                    showView(rvSupportIssues)
                    val currentAdapter = adapter
                    // The first delivery creates the adapter and the layout manager. Later
                    // deliveries swap in the new list and redraw the whole list with
                    // notifyDataSetChanged.
                    if (currentAdapter == null) {
                        adapter = SupportIssueAdapter(
                            issues,
                            hasCategory,
                            this@ChooseIssueFragment,
                            0
                        )
                        rvSupportIssues.run {
                            layoutManager = LinearLayoutManager(context)
                            // Inside run, a bare adapter would name the RecyclerView property, so
                            // the fragment's field is qualified.
                            adapter = this@ChooseIssueFragment.adapter
                        }
                    } else {
                        currentAdapter.issues = issues
                        currentAdapter.setHasMorePage(hasCategory)
                        currentAdapter.notifyDataSetChanged()
                    }
                }
            }
            (buttonBarBinding as ButtonBarBinding).btnButton1
                .setOnClickListener(ScreenClickListener(this@ChooseIssueFragment, 15))
            // Clearing first keeps a single pagination listener when the view is created again.
            // Any failure is logged and recorded instead of crashing the screen.
            try {
                (binding!!.rvSupportIssues as RecyclerView).clearOnScrollListeners()
                (binding!!.rvSupportIssues as RecyclerView)
                    .addOnScrollListener(PaginationScrollListener(2, viewModel, this@ChooseIssueFragment))
            } catch (e: Exception) {
                val message = "setScrollListener: Caught Exception: " + e.message
                // Reports the exception as a non-fatal crash in the background.
                AppContainer.getInstance().crashlytics?.recordException(e)
                Log.e(logTag, message)
            }
        }
    }

    /**
     * Passes the issue as JSON, plus the booking id, to ChooseSubIssueFragment in flSupportChild.
     * The booking id is null when no booking details were given.
     */
    override fun onIssueSelected(issue: RTSupportIssue) {
        val issueJson = Gson().toJson(issue)
        val issuePair = "bundle_key_support_issue" to issueJson
        val bookingId = viewModel.bookingDetails?.id
        val bundle = BundleBuilder.bundleOf(issuePair, "booking_id" to bookingId)
        val fragment = ChooseSubIssueFragment()
        fragment.arguments = bundle
        navigateTo(fragment, true, R.id.flSupportChild)
    }
}
