/*
 * Displays the notifications screen and connects it to its view model. onCreateView builds the
 * binding by hand from three required child views. onViewCreated wires the click and refresh
 * listeners and subscribes to five LiveData streams from the view model, and onResume asks the
 * view model to load notifications. The binding field is shared state that exists only between
 * onCreateView and onDestroyView.
 */
package app.ui.lists

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.showView
import app.analytics.switchActivity as startActivityWithData
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui.CallbackDispatcher
import app.booking3.ContactDialerFragment
import bundles.BundleBuilder
import com.prinorel.sytenor.databinding.LayoutEmptyContentBinding as ContentBinding
import com.prinorel.sytenor.databinding.NotificationsScreenBinding
import app.core.AppContainer as AppHelpers
import app.notifications.GarvoViaCallback
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.notifications_offers.notification_offer_detailed.RTNotificationOfferDetailedActivity
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import com.google.gson.Gson

class GeneralNotificationFragment : ContactDialerFragment(), GarvoViaCallback {
    var adapter: ItemListAdapter? = null
    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! access in this class
     * assumes it runs inside that window.
     */
    var binding: NotificationsScreenBinding? = null
    var pendingRefresh: Boolean = false
    val viewModel: GeneralNotificationViewModel by viewModels()

    companion object {
        // Shows the empty-state content when the notifications list is hidden.
        @JvmStatic
        fun setEmptyView(fragment: GeneralNotificationFragment) {
            // This is dereferenced before the try block, so a null binding throws out of this
            // method instead of being recorded below.
            val notificationsScreenBinding = fragment.binding!!
            try {
                if (fragment.isAdded) {
                    val rvNotifications = notificationsScreenBinding.rvNotifications
                    // 8 is View.GONE, so the empty content is shown only when the list is fully
                    // gone, not when it is merely invisible.
                    if (rvNotifications.visibility == 8) {
                        val root = notificationsScreenBinding.content.root
                        showView(root)
                    }
                }
            } catch (e: Exception) {
                val message = "setEmptyView: Caught exception: " + e.message
                // The crash reporter may be absent, in which case the exception is only logged; in
                // either case nothing is rethrown.
                val crashReporter = AppHelpers.component().crashlytics
                crashReporter?.recordException(e)
                Log.e(fragment.logTag, message)
            }
        }
    }

    override fun openNotificationDetail(data: RTNotificationsOffersResponse) {
        trackFragmentClick(this, "GeneralNotificationScreen", "GeneralNotificationSelected")
        // The item travels as a Gson JSON string under this key, so the detail activity must read
        // the same key and parse the same type.
        val json = Gson().toJson(data)
        startActivityWithData(
            this,
            RTNotificationOfferDetailedActivity::class.java,
            BundleBuilder.bundleOf(Pair("bundle_key_notification_offer_data", json))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.notifications_screen, container, false)
        // missingId is advanced before each lookup so a failed lookup reports its own ID; for
        // example, if swipeRefresh is missing, the exception names that ID rather than
        // recyclerView.
        var missingId = R.id.recyclerView
        val recyclerView = AppHelpers.findChildViewById(view, R.id.recyclerView) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.swipeRefresh
            val swipeRefreshLayout = AppHelpers.findChildViewById(view, R.id.swipeRefresh) as RTSwipeRefreshLayout?
            if (swipeRefreshLayout != null) {
                missingId = R.id.content
                val contentView = AppHelpers.findChildViewById<View>(view, R.id.content)
                if (contentView != null) {
                    val content = ContentBinding.bind(contentView)
                    // Assumes the inflated layout root is a ConstraintLayout; any other root type
                    // fails with a ClassCastException here.
                    val root = view as ConstraintLayout
                    this.binding = NotificationsScreenBinding(root, recyclerView, swipeRefreshLayout, content)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "GeneralNotificationScreen")
        // Runs on every resume, so the list is fetched again each time, for instance after
        // returning from the detail activity.
        if (isAdded) {
            viewModel.loadNotifications()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.swipe_refresh).visibility = View.GONE // the shared layout's offers list is the other tab's
        val notificationsScreenBinding = this.binding!!
        notificationsScreenBinding.content.text.setText(getString(R.string.data_not_found))
        val notificationsScreenBinding2 = this.binding!!
        notificationsScreenBinding2.content.button.setOnClickListener(MultiClickListener(this, 14))
        val refreshListener = CallbackDispatcher(this, 21)
        notificationsScreenBinding2.swipeRefresh.setOnRefreshListener(refreshListener)
        val viewModel = viewModel
        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and a recreated view does not collect duplicates; each NotificationScreenObserver gets
        // this fragment and a distinct number from 0 to 4.
        viewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(0, NotificationScreenObserver(this, 0)))
        viewModel.completionEvent.observe(viewLifecycleOwner, FunctionObserver(0, NotificationScreenObserver(this, 3)))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(0, NotificationScreenObserver(this, 2)))
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(0, NotificationScreenObserver(this, 1)))
        val livedata = viewModel.lazyFactory
        livedata.observe(viewLifecycleOwner, FunctionObserver(0, NotificationScreenObserver(this, 4)))
    }
}
