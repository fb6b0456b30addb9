/*
 * Shows the sub-issues of an already chosen support issue in a paged list, with pull-to-refresh,
 * an empty state and a back button, and passes a picked sub-issue on to the next screen. onCreate
 * copies the parent issue and booking id from the arguments into the view model. onCreateView
 * inflates and checks the layout once and caches its views in a holder. onViewCreated wires the
 * LiveData observers, the refresh and back actions and a pagination scroll listener. onResume
 * starts each fetch, and the observers then create the adapter or refill it. onIssueSelected packs
 * both issues and the booking id into arguments and navigates onward.
 */
package support.subissues

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackFragmentScreen as logScreenView
import app.analytics.showView as show
import app.booking3.ContactDialerFragment
import app.support.AdditionalInformationFragment
import app.support.issues.SupportIssueAdapter
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import bindings.EmptyStateBinding2
import com.google.gson.Gson
import holders.ViewBindingHolder
import support.listeners.IssueScreenListener
import app.booking.ui.PaginationScrollListener
import app.core.AppContainer
import util.text.TextHelpers
import viewbinding.ButtonBarBinding

class ChooseSubIssueFragment : ContactDialerFragment(), IssueScreenListener {
    /**
     * Holder filled in onCreateView: first and fourth are the root swipe-refresh layout, second
     * the button bar binding, third the recycler view, fifth the empty-state binding. It is
     * cleared only in onDestroy, so a recreated view gets the same views back.
     */
    private var binding: ViewBindingHolder? = null
    /**
     * Kept so the previous listener can be removed before a new one is added, which stops repeated
     * onViewCreated calls from stacking listeners.
     */
    private var scrollListener: PaginationScrollListener? = null
    @JvmField
    var adapter: SupportIssueAdapter? = null

    val viewModel: SupportIssueViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            val m = viewModel
            // The parent issue arrives as a JSON string; bookingId becomes 0 when "booking_id" is
            // absent, because Bundle.getInt defaults to 0.
            m.selectedIssue = Gson().fromJson(bundle.getString("bundle_key_support_issue"), RTSupportIssue::class.java) as RTSupportIssue?
            m.bookingId = bundle.getInt("booking_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the cached root means the layout is inflated and checked only once per
        // fragment instance.
        val cachedBinding = binding
        if (cachedBinding != null) {
            return cachedBinding.first as RTSwipeRefreshLayout
        }

        val view = inflater.inflate(R.layout.view_sub_issues, container, false)
        // Holds the id of the view looked up next, so the exception names the first required view
        // that is missing; for example, if button_bar is found but travel_reason_container is not,
        // the message names travel_reason_container.
        var missingId = R.id.button_bar
        val buttonBarView = AppContainer.findChildViewById<View>(view, R.id.button_bar)
        if (buttonBarView != null) {
            val buttonBar = ButtonBarBinding.bind(buttonBarView)

            missingId = R.id.travel_reason_container
            val reasonContainer = AppContainer.findChildViewById(view, R.id.travel_reason_container) as ConstraintLayout?
            if (reasonContainer != null) {
                missingId = R.id.rv_support_sub_issues
                val recyclerView = AppContainer.findChildViewById(view, R.id.rv_support_sub_issues) as RecyclerView?
                if (recyclerView != null) {
                    // The layout root is cast directly, so it has to be an RTSwipeRefreshLayout or
                    // this throws ClassCastException.
                    val swipeRefresh = view as RTSwipeRefreshLayout

                    val emptyStateRoot = AppContainer.findChildViewById<View>(view, R.id.empty_state)
                    if (emptyStateRoot != null) {
                        // Views inside the empty state are looked up under emptyStateRoot;
                        // whichever is missing is named in the exception thrown below.
                        var missingEmptyStateId = R.id.empty_title
                        val titleView = AppContainer.findChildViewById(emptyStateRoot, R.id.empty_title) as ImageView?
                        if (titleView != null) {
                            missingEmptyStateId = R.id.empty_message
                            val messageView = AppContainer.findChildViewById(emptyStateRoot, R.id.empty_message) as TextView?
                            if (messageView != null) {
                                val emptyBinding = EmptyStateBinding2(emptyStateRoot as ConstraintLayout, 25)

                                binding = ViewBindingHolder(swipeRefresh, buttonBar, recyclerView, swipeRefresh, emptyBinding, 10)
                                return swipeRefresh
                            }
                        }
                        val resourceName = emptyStateRoot.resources.getResourceName(missingEmptyStateId)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }

                    // Reached only when the empty_state root itself is missing, so the final
                    // exception names it.
                    missingId = R.id.empty_state
                }
            }
        }

        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        logScreenView("ChooseSubIssueScreen")

        val m = viewModel
        // Depends on onCreateView having filled the holder, which happens before onResume.
        val binding = this.binding!!
        val rv = binding.third as RecyclerView
        // A visible list means a silent refresh whose response replaces the list; otherwise the
        // spinner is shown and results are appended.
        m.fetchSubIssues(rv.visibility == View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the parent issue's name, or an empty string when the issue or its name is null.
        ContactDialerFragment.showMessage(this, viewModel.selectedIssue?.name.orEmpty())

        val binding = this.binding!!
        val owner = viewLifecycleOwner

        viewModel.loadingState.observe(owner) { loading ->
            val swipeRefresh = binding.fourth as RTSwipeRefreshLayout
            // A null value counts as not loading.
            swipeRefresh.setRefreshing(loading != null && loading == java.lang.Boolean.TRUE)
        }

        // After an error message, the adapter's more-page flag is set to the view model's
        // hasTitle; the two error observers below do the same.
        viewModel.messageEvent.observe(owner) { message ->
            showErrorMessage(message)
            val adapter = adapter
            if (adapter != null) {
                val m = viewModel
                adapter.setHasMorePage(m.hasTitle)
            }
        }

        viewModel.apiErrorsEvent.observe(owner) { apiErrors ->
            showApiErrors(apiErrors)
            val adapter = adapter
            if (adapter != null) {
                val m = viewModel
                adapter.setHasMorePage(m.hasTitle)
            }
        }

        viewModel.completionEvent.observe(owner) {
            showNetworkError()
            val adapter = adapter
            if (adapter != null) {
                val m = viewModel
                adapter.setHasMorePage(m.hasTitle)
            }
        }

        // The first emission builds the adapter and layout manager; later ones swap in the new
        // list and redraw every row.
        viewModel.subIssuesLiveData.value.observe(owner) { issues ->
            val binding = this.binding!!
            val recyclerView = binding.third as RecyclerView
            recyclerView.show()

            var currentAdapter = adapter
            if (currentAdapter == null) {
                val m = viewModel
                currentAdapter = SupportIssueAdapter(issues, m.hasTitle, this, 1)
                adapter = currentAdapter
                recyclerView.context
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = currentAdapter
            } else {
                val m = viewModel
                currentAdapter.issues = issues
                currentAdapter.setHasMorePage(m.hasTitle)
                currentAdapter.notifyDataSetChanged()
            }
        }

        // Raised when a response has no sub-issues. The empty state appears only if the list was
        // never made visible, and paging stops either way. Any exception here is reported, not
        // rethrown.
        viewModel.getFlagLiveData().observe(owner) {
            val binding = this.binding!!
            try {
                val recyclerView = binding.third as RecyclerView
                if (recyclerView.visibility == View.GONE) {
                    val emptyRoot = (binding.fifth as EmptyStateBinding2).b as ConstraintLayout
                    emptyRoot.show()
                }

                adapter?.setHasMorePage(false)
            } catch (e: Exception) {
                setEmptyView(e)
            }
        }

        val viewBinding = this.binding!!
        (viewBinding.fourth as RTSwipeRefreshLayout).setOnRefreshListener {
            val binding = this.binding!!
            val rv = binding.third as RecyclerView
            viewModel.fetchSubIssues(rv.visibility == View.VISIBLE)
        }

        (viewBinding.second as ButtonBarBinding).button.setOnClickListener {
            requireActivity().onBackPressed()
        }

        try {
            val issueViewModel = viewModel
            val scrollBinding = this.binding!!
            val scrollRecycler = scrollBinding.third as RecyclerView
            // Removes the old listener first so only one pagination listener stays attached.
            scrollListener?.let { scrollRecycler.removeOnScrollListener(it) }
            scrollListener = PaginationScrollListener(4, issueViewModel, this).also { scrollRecycler.addOnScrollListener(it) }
        } catch (e: Exception) {
            setScrollListener(e)
        }
    }

    /**
     * Sends the parent issue and the picked sub-issue as JSON strings, plus the booking id, to the
     * additional-information screen inside the flSupportChild container.
     */
    override fun onIssueSelected(issue: RTSupportIssue) {
        val vm = viewModel
        val args = BundleBuilder.bundleOf(
            "bundle_key_support_issue" to Gson().toJson(vm.selectedIssue),
            "bundle_key_support_sub_issue" to Gson().toJson(issue),
            "booking_id" to vm.bookingId
        )

        val fragment = AdditionalInformationFragment()
        fragment.arguments = args
        navigateTo(fragment, true, R.id.flSupportChild)
    }

    private fun setEmptyView(e: Exception) {
        // The message is the prefix followed by the exception's message, which appears as "null"
        // when the exception has none.
        val message = TextHelpers.concatNamed("setEmptyView: Caught exception: ", e.message, "message")
        reportException(e, message)
    }

    private fun setScrollListener(e: Exception) {
        val message = TextHelpers.concatNamed("setScrollListener: Caught Exception: ", e.message, "message")
        reportException(e, message)
    }

    // Queues a non-fatal crash report when crash reporting is available, then logs the message
    private fun reportException(e: Exception, message: String) {
        RTApplication.instance
        AppContainer.getInstance().crashlytics?.recordException(e)
        Log.e(logTag, message)
    }
}
