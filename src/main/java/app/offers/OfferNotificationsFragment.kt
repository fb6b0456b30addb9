/*
 * Shows the offers in a RecyclerView inside a pull-to-refresh layout, and switches to an
 * empty-state panel when there are none. onCreateView builds the binding, which lives until
 * onDestroyView clears it. onViewCreated wires the listeners and observes the view model's
 * LiveData, and onResume asks the view model to reload on every return to the screen. The
 * viewState observer creates the adapter the first time and later only swaps its items. Error,
 * message and completion events each show feedback and then call updateEmptyView.
 */
package app.offers

import androidx.appcompat.content.res.AppCompatResources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.analytics.hideView
import app.analytics.switchActivity as launchActivity
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui.CallbackDispatcher
import app.booking3.BookingConfig
import app.booking3.ContactDialerFragment
import app.core.AppContainer
import app.layouts.ContentBinding
import app.notifications.GarvoViaCallback
import app.payment.PaymentOptionsAdapter
import app.screens.NotificationsScreenBinding
import app.ui.clicks.MultiClickListener
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.notifications_offers.notification_offer_detailed.RTNotificationOfferDetailedActivity
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import com.google.gson.Gson

/**
 * Notifications fragment for displaying offers.
 */
class OfferNotificationsFragment : ContactDialerFragment(), GarvoViaCallback {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       val root = inflater.inflate(R.layout.notifications_screen, container, false)
        // Id of the child view reported when a required view is missing
        var missingId = R.id.rv_offers
        val rvOffers = AppContainer.findChildViewById<View>(root, R.id.rv_offers) as RecyclerView?
        if (rvOffers != null) {
            // Each lookup first stores its id in missingId, so a failed lookup names the right
            // view. For example, a layout without swipe_refresh falls through with missingId =
            // R.id.swipe_refresh.
            missingId = R.id.swipe_refresh
            val swipeRefresh = AppContainer.findChildViewById<View>(root, R.id.swipe_refresh) as RTSwipeRefreshLayout?
            if (swipeRefresh != null) {
                missingId = R.id.content_empty_offers
                val emptyContent = AppContainer.findChildViewById<View>(root, R.id.content_empty_offers)
                if (emptyContent != null) {
                    val contentBinding = ContentBinding.bind(emptyContent)
                    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
                    val rootLayout = root as ConstraintLayout
                    binding = NotificationsScreenBinding(rootLayout, rvOffers, swipeRefresh, contentBinding)
                    return rootLayout
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! access throws until onCreateView runs again.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first creation, so the list is current after
        // returning from the detail screen.
        trackFragmentScreen("OfferNotificationScreen")
        if (isAdded) {
            viewModel.refreshOffers()
        }
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.swipeRefresh).visibility = View.GONE // the shared layout's notifications list is the other tab's
        binding!!.content.text.setText(getString(R.string.offers_empty))
        binding!!.content.button.setOnClickListener(MultiClickListener(this, 15))
        binding!!.swipeRefresh.setOnRefreshListener(CallbackDispatcher(this, 22))
        // During a pull-to-refresh, loading=false only stops the spinner, and loading=true does
        // nothing. Otherwise the value goes to setLoading. A null value throws at loading!!.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            loading -> if (isRefreshing && !loading) {
                binding!!.swipeRefresh.stopRefreshIfNeeded()
            } else if (!isRefreshing) {
                setLoading(loading!!)
            }
        }
        // Each event shows its feedback first, then updateEmptyView shows the empty panel if the
        // list is hidden.
        viewModel.messageEvent.observe(viewLifecycleOwner) {
            message -> showErrorMessage(message)
            updateEmptyView(this)
        }
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner) {
            apiErrors -> showApiErrors(apiErrors)
            updateEmptyView(this)
        }
        viewModel.completionEvent.observe(viewLifecycleOwner) {
            // The posted value is ignored; every completion event shows the network error.
            aBoolean -> showNetworkError()
            updateEmptyView(this)
        }
        viewModel.viewState.observe(viewLifecycleOwner) {
            offers -> val b: Boolean = !offers!!.isEmpty()
            if (b) {
                binding!!.content.root.hideView()
                binding!!.rvOffers.showView()
                // Views are rebuilt on each onCreateView while offersAdapter persists, so a new
                // RecyclerView has no adapter and gets the full setup. The divider is added only
                // here, so updates do not stack decorations.
                if (!::offersAdapter.isInitialized || binding!!.rvOffers.adapter == null) {
                    offersAdapter = PaymentOptionsAdapter(offers, this)
                    binding!!.rvOffers.setLayoutManager(LinearLayoutManager(binding!!.rvOffers.getContext()))
                    binding!!.rvOffers.setItemAnimator(DefaultItemAnimator())
                    val divider: DividerItemDecoration = DividerItemDecoration(
                            binding!!.rvOffers.getContext(), DividerItemDecoration.VERTICAL)
                    val drawable: Drawable? = AppCompatResources.getDrawable(binding!!.rvOffers.getContext(), R.drawable.divider_notification_screen_medium)
                    // If the drawable is null, the divider keeps its default drawable.
                    if (drawable != null) {
                        divider.setDrawable(drawable)
                    }
                    binding!!.rvOffers.addItemDecoration(divider)
                    binding!!.rvOffers.setAdapter(offersAdapter)
                } else {
                    // Reuses the adapter and rebinds every row with the new list.
                    offersAdapter.items = offers
                    offersAdapter.notifyDataSetChanged()
                }
            } else {
                // An empty list shows the empty panel and hides the list.
                binding!!.content.root.showView()
                binding!!.rvOffers.hideView()
            }
        }
    }

    override fun openNotificationDetail(offer: RTNotificationsOffersResponse) {
        val deviceInfo: String = BookingConfig.deviceInfo
        trackFragmentClick("OfferNotificationScreen", "OfferNotificationSelected")
        val gson: Gson = Gson()
        // The offer goes to the detail activity as a JSON string under
        // bundle_key_notification_offer_data, together with show_offer_detail = true.
        val offerData: String = gson.toJson(offer)
       launchActivity(RTNotificationOfferDetailedActivity::class.java,
                BundleBuilder.bundleOf(Pair("bundle_key_notification_offer_data", offerData), Pair("show_offer_detail", true)))
    }

    /**
     * Read by the loadingState observer to choose between stopping the refresh spinner and
     * setLoading.
     */
    var isRefreshing: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: NotificationsScreenBinding? = null
    val viewModel: OfferNotificationsViewModel by viewModels()
    /**
     * Checked with isInitialized before use, because reading it before the first assignment
     * throws.
     */
    private lateinit var offersAdapter: PaymentOptionsAdapter
    companion object{
        /**
         * binding!! is evaluated outside the try, so a null binding throws uncaught. Inside, the
         * panel is only ever shown, never hidden, and only while the fragment is added and the
         * list is GONE. Exceptions are sent to crashlytics when it is non-null, and are logged.
         */
        private fun updateEmptyView(fragment: OfferNotificationsFragment) {
            val binding = fragment.binding!!
            try {
                if (fragment.isAdded) {
                    if (binding.rvOffers.getVisibility() == View.GONE) {
                        binding.content.root.showView()
                    }
                }
            } catch (e: Exception) {
                val message: String = "setEmptyView: Caught exception: " + e.message
                RTApplication.getInstance().crashlytics?.recordException(e)
                Log.e(fragment.logTag, message)
            }
        }
    }
}
