/*
 * Shows the sub topics of one help topic, which arrives as JSON in the arguments, and uses
 * SubHelpTopicsViewModel for loading and state. onCreate decodes the topic into the view model.
 * onCreateView builds the view tree once and keeps the binding until onDestroy. onResume asks for
 * topics. onViewCreated subscribes to the view model's LiveData so that loading, messages, errors,
 * the topic list and the no-results flag drive the spinner, the list and the empty-state view,
 * which take turns being shown.
 */
package app.booking.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackFragmentScreen
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.prinorel.sytenor.repository.network.responses.RTHelpTopics
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import com.google.gson.Gson
import app.core.AppContainer
import app.booking3.ContactDialerFragment
import app.callbacks2.EmptyStateBinding
import databinding.FragmentSubHelpTopicsBinding as PagerHolder

@SuppressLint("NotifyDataSetChanged")
class SubHelpTopicsFragment : ContactDialerFragment(), SubHelpTopicsCallback {

    var binding: PagerHolder? = null
    val viewModel: SubHelpTopicsViewModel by viewModels()
    @JvmField
    var adapter: SupportItemAdapter? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val topicsJson = it.getString("bundle_key_help_topic_details")
            // The decoded topic stays in the view model: its Id picks what fetchTopics requests
            // and its topic becomes the toolbar title.
            viewModel.helpTopics = Gson().fromJson(topicsJson, RTHelpTopics::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is cleared only in onDestroy, so a recreated view reuses the same root, list
        // and adapter instead of inflating again.
        if (binding != null)
            return binding!!.root as RTSwipeRefreshLayout
        // Swipe-refresh root holding the topics list and an empty-state view
        val view = inflater.inflate(2131558661, container, false)
        // Holds the ID of the first required view not found so the exception names it: it starts
        // at the list's ID and moves to the empty view's ID once the list is found but the empty
        // view is not.
        var missingId = 2131363021
        val recyclerView = AppContainer.findChildViewById<RecyclerView>(view, 2131363021)
        if (recyclerView != null) {
            val layout = view as RTSwipeRefreshLayout
            val emptyView = AppContainer.findChildViewById<View>(view, 2131363705)
            if (emptyView != null) {
                // Same scheme inside the empty view: image first, then text, and this names
                // whichever lookup failed.
                var missingEmptyId = 2131362583
                if ((AppContainer.findChildViewById<ImageView>(emptyView, 2131362583)) != null) {
                    missingEmptyId = 2131363377
                    if ((AppContainer.findChildViewById<TextView>(emptyView, 2131363377)) != null) {
                        val emptyState = EmptyStateBinding(emptyView as ConstraintLayout, 1)
                        binding = PagerHolder(layout, recyclerView, layout, emptyState)
                        return layout
                    }
                }
                val resourceName = emptyView.resources.getResourceName(missingEmptyId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            missingId = 2131363705
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "SubHelpTopicsScreen")
        // List visibility is passed as isFirstPage: a shown list makes the next answer replace the
        // stored topics with no loader, while a hidden list (after no results) shows the loader
        // and adds the answer to the stored topics.
        viewModel.fetchTopics((binding!!.recyclerView as RecyclerView).isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle(this, viewModel.helpTopics?.topic)

        binding!!.run {
            viewModel.loadingState.observe(viewLifecycleOwner) {
                // During a pull-to-refresh the swipe spinner already runs, so the separate loader
                // is not started too; when loading ends both stop.
                val swipeLayout = refreshLayout as RTSwipeRefreshLayout
                if (it) {
                    if (!swipeLayout.isRefreshing) {
                        setLoading(true)
                    }
                } else {
                    swipeLayout.isRefreshing = false
                    setLoading(false)
                }
            }

            viewModel.messageEvent.observe(viewLifecycleOwner) {
                showErrorMessage(it)
            }

            viewModel.apiErrorsEvent.observe(viewLifecycleOwner) {
                showApiErrors(it)
            }

            viewModel.completionEvent.observe(viewLifecycleOwner) {
                if (it) {
                    setLoading(false)
                }
            }

            viewModel.topicsLiveData.observe(viewLifecycleOwner) {
                showSupportItems(it)
            }

            viewModel.getNoResultsLiveData().observe(viewLifecycleOwner) {
                if (it) {
                    // Dropping the adapter sends the next topic list through the rebuild branch of
                    // showSupportItems.
                    adapter = null
                    (binding!!.recyclerView as RecyclerView).run {
                        this.adapter = this@SubHelpTopicsFragment.adapter
                        isVisible = false
                    }
                    (binding!!.emptyState as EmptyStateBinding).root.run {
                        findViewById<ImageView>(2131362583).setImageResource(R.drawable.ic_no_result)
                        findViewById<TextView>(2131363377).text =
                            getString(R.string.no_help_topics_available)
                        isVisible = true
                    }
                }
            }

            (binding!!.refreshLayout as RTSwipeRefreshLayout).setOnRefreshListener {
                // A pull-to-refresh passes false, so the view model shows the loader and appends
                // the answer to the held topics, removing duplicates by subTopic.
                viewModel.fetchTopics(false)
            }

            // Old listeners are cleared first because the list outlives view recreation, so each
            // onViewCreated would otherwise add another. A failure is recorded and logged rather
            // than thrown.
            try {
                (binding!!.recyclerView as RecyclerView).clearOnScrollListeners()
                (binding!!.recyclerView as RecyclerView).addOnScrollListener(
                    PaginationScrollListener(
                        0, viewModel,
                        this@SubHelpTopicsFragment
                    )
                )
            } catch (e: Exception) {
                val errorMessage = "setScrollListener: Caught Exception: ${e.message.toString()}"
                AppContainer.getInstance().crashlytics?.recordException(e)
                Log.e(logTag, errorMessage)
            }

        }
    }

    /**
     * A visible list gets the new items in its existing adapter, or a first adapter. A hidden
     * list, as after no results, gets the empty state hidden, the list shown and scrolled to the
     * top, and a fresh adapter. Adapters take the view model's current hasDetails.
     */
    private fun showSupportItems(list: ArrayList<RTHelpData>) {
        val recyclerView = binding!!.recyclerView as RecyclerView
        if (recyclerView.isVisible) {
            adapter?.run {
                items = list
                notifyDataSetChanged()
            } ?: run {
                adapter = SupportItemAdapter(list, viewModel.hasDetails, this@SubHelpTopicsFragment)
                recyclerView.adapter = adapter
            }
        } else {
            (binding!!.emptyState as EmptyStateBinding).root.isVisible = false
            adapter = null
            recyclerView.adapter = adapter
            recyclerView.isVisible = true
            recyclerView.scrollToPosition(0)
            adapter = SupportItemAdapter(list, viewModel.hasDetails, this)
            recyclerView.adapter = adapter
        }
    }
}
