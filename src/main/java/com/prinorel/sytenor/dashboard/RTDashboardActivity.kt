/*
 * Hosts the dashboard: it inflates a drawer layout, builds its binding by hand, and places either
 * the nearby-cabs home fragment or a cab-tracking fragment in one content frame. In onCreate,
 * push-notification extras in the launching intent pick the first screen; if no branch claims it,
 * isDefaultScreen stays true and the home fragment is shown. EventBus events set the notification
 * badge, which is saved under "show_badge" and read back in onResume. onStart and the sticky
 * ReferralHelper event both run syncLocation and then a rates fetch tagged 26. Drawer items, the
 * toolbar buttons and the profile header lead through onNavigationItemSelected and onClick to
 * other activities.
 */
package com.prinorel.sytenor.dashboard

import util.BookingTracker
import app.location.LocationSettingsActivity
import bundles.BundleBuilder
import app.core.AppContainer
import listeners.DashboardListener
import app.booking.NearByCabsFragment
import tracking.CabTrackingFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.booking.ui.BackPressCallback
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.callback.CallbackAdapter
import c8.TaggedCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.about.RTAboutActivity
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.help_support.RTHelpAndSupportActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.payment_method.calvelor_transactions.RTCalveLorTransactionsHistoryActivity
import com.prinorel.sytenor.profile_setting.RTProfileSettingActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.app.ActionBarDrawerToggle
import app.network.ToolbarBinding
import shared.ActivityResultHandler
import app.booking3.ContactDialerFragment as BaseFragment
import app.booking3.ManualNotificationEvent
import app.booking3.OffersEvent
import app.booking3.PreferenceStore
import app.booking3.ReferralHelper
import app.booking3.UserSession
import app.analytics.AppUtils as PapNotificationManager
import app.analytics.cacheIntegerValue
import app.analytics.createActivityIntent
import app.analytics.logFirebaseEvent
import app.analytics.switchActivity
import app.analytics.trackActivityClick
import api.InstallationSync
import api.RemoteRequests
import com.prinorel.sytenor.databinding.ActivityDashboardBinding as ButtonsBinding
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to its own drawer menu, buttons and profile header, and as DashboardListener receives
 * showManageBooking and showManageBookingAndRating.
 */
class RTDashboardActivity : LocationSettingsActivity(), DashboardListener, View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Assigned in onCreate before setupToolbar runs. setupToolbar (through getToolbar), the
     * fragment helpers, onClick and onResume all read it, so none of them may run before that
     * assignment.
     */
    lateinit var dashboardBinding: ButtonsBinding

    /**
     * Starts at 0. Set to R.id.home on the default launch path and on every drawer selection.
     * onClick uses it to choose which analytics event a notification-button tap logs, and logs
     * none while it is 0.
     */
    var selectedMenuItemId: Int = 0
    val preferences: PreferenceStore = AppContainer.getApplication().preferences

    /**
     * Notification branches that open a screen of their own clear this flag. Branches that only
     * start another activity leave it true, so the home fragment is still loaded beneath that
     * activity.
     */
    var isDefaultScreen = true

    /**
     * Registered in onCreate on this activity's back-press dispatcher, so it follows the
     * activity's lifecycle.
     */
    val backPressedCallback = BackPressCallback(this, 20)

    /** The ride-now booking the last sync reported as waiting (CallbackAdapter kind 26 clears it). */
    val rideTracker: BookingTracker get() = BookingTracker

    /**
     * Delivered on the main thread because showNotificationBadge changes views. The event's
     * enabled flag decides whether the ringtone plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNotificationEvent(newNotificationEvent: ManualNotificationEvent) {
        showNotificationBadge(newNotificationEvent.enabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewOfferEvent(newOfferEvent: OffersEvent) {
        showNotificationBadge(true)
    }

    /**
     * Sticky delivery hands over a ReferralHelper even if it was posted before this subscriber
     * registered. Removing it at the end stops it from being delivered again to a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReferralHelper) {
        // Only an active ride triggers work here. The flag is cleared first, so a second event
        // does not sync again.
        if(RTApplication.isRideActive) {
            // Mark the ride as not active anymore
            RTApplication.isRideActive = false

            syncLocation()
            RemoteRequests.fetchRates(TaggedCallback(this, 26))
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The sync runs only while isSoundEnabled is false. The coordinates are sent as strings or
     * null; for example, a last location of 12.5, 77.25 sends "12.5" and "77.25", and no known
     * location sends two nulls.
     */
    fun syncLocation() {
        val sound = RTApplication.isSoundEnabled
        if (!sound) {
            val location = AppContainer.getApplication().locationManager.lastLocation
            val lat: String? = location?.latitude?.toString()
            val lng: String? = location?.longitude?.toString()
            logFirebaseEvent("SYNC_API_CALLING")
            InstallationSync.syncInstallation(lat, lng, CallbackAdapter(this, 26), null, 24)
        }
    }

    /**
     * With null arguments it shows the home fragment with no arguments. With a bundle, getInt
     * returns 0 when "booking_id" is missing, so the tracking branch then receives 0, not null.
     */
    fun showInitialFragment(arguments: Bundle?) {
        var redirectToCabTrackingScreen = false
        var bookingId: Int? = null
        var nearByOffer: String? = null

        // Get arguments if set
        arguments?.let { argument ->
            redirectToCabTrackingScreen = argument.getBoolean("redirect_to_cab_tracking_screen", false)
            bookingId = argument.getInt("booking_id")
            nearByOffer = argument.getString("push_notification_status", null)
        }

        val fragment: BaseFragment
        if (redirectToCabTrackingScreen) {
            // Used only when "redirect_to_cab_tracking_screen" is true. The notification status
            // string is passed on as nearByOffer.
            fragment = CabTrackingFactory.newInstance(bookingId = bookingId, nearByOffer = nearByOffer)
        } else {
            fragment = NearByCabsFragment()
            // The home fragment receives the whole bundle, including ride-type extras such as
            // "bundle_key_ride_type".
            fragment.arguments = arguments
        }

        showFragment(fragment, false, dashboardBinding.contentFrame.id)
    }

    /**
     * Swaps in the badge icon, plays the shake animation and saves the flag, so onResume keeps the
     * badge after the activity comes back.
     */
    fun showNotificationBadge(sound: Boolean) {
        dashboardBinding.apply {
            val badge = AppCompatResources.getDrawable(this@RTDashboardActivity, R.drawable.ic_notification_badge)
            notificationButton.setImageDrawable(badge)
            val animation = AnimationUtils.loadAnimation(this@RTDashboardActivity, R.anim.shake)
            notificationButton.startAnimation(animation)
        }

        preferences.editor.putBoolean("show_badge", true).apply()
        if (sound) {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(this, soundUri)
            r.play()
        }
    }

    /**
     * Opens the notifications/offers screen on tab screenToLoad. The activity result goes to an
     * ActivityResultHandler tagged 4. onCreate calls this for MANUAL notifications.
     */
    fun showGarvoVia(screenToLoad: Int) {
        val callback = ActivityResultHandler(this, 4)
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
        val arguments = BundleBuilder.bundleOf("bundle_key_screen_to_load" to screenToLoad)
        val intent = createActivityIntent(this, RTNotificationsOffersActivity::class.java, arguments, null)
        launcher.launch(intent)
    }

    /**
     * Ids not listed here do nothing. The home item rebuilds the home fragment with no arguments,
     * and the other items start their own activities.
     */
    fun onSideMenuItemSelected(menuItemId: Int) {
        when (menuItemId) {
            R.id.home -> {
                trackActivityClick("SideMenuScreen", "SideMenuNearbyCabsScreenSelected")
                showInitialFragment(null)
            }
            R.id.bookingHistory -> {
                trackActivityClick("SideMenuScreen", "SideMenuBookingHistoryScreenSelected")
                switchActivity(RTBookingHistoryActivity::class.java)
            }
            R.id.about -> {
                trackActivityClick("SideMenuScreen", "SideMenuAboutScreenSelected")
                switchActivity(RTAboutActivity::class.java)
            }
            R.id.notifications -> {
                trackActivityClick("SideMenuScreen", "SideMenuNotificationScreenSelected")
                // Screen index 1 is the same one the toolbar notification button opens.
                val bundle = BundleBuilder.bundleOf("bundle_key_screen_to_load" to 1)
                switchActivity(RTNotificationsOffersActivity::class.java, bundle)
            }
            R.id.paymentMethod -> {
                trackActivityClick("SideMenuScreen", "SideMenuPaymentMethodScreenSelected")
                switchActivity(RTPaymentMethodNewActivity::class.java)
            }
            R.id.helpAndSupport -> {
                trackActivityClick("SideMenuScreen", "SideMenuReportProblemScreenSelected")
                logFirebaseEvent("SUPPORT")
                switchActivity(RTHelpAndSupportActivity::class.java)
            }
        }
    }

    /**
     * Any exception from building or showing the fragment is sent to Crashlytics, when present,
     * and logged. The content frame then keeps whatever it already showed.
     */
    fun replaceCabTrackingFragment(bookingId: Int?, nearbyOffer: String?) {
        try {
            val cabTrackingFragment = CabTrackingFactory.newInstance(bookingId = bookingId, nearByOffer = nearbyOffer)
            showFragment(cabTrackingFragment, false, dashboardBinding.contentFrame.id)
        } catch (e: Exception) {
            val message = "replaceCabTrackingFragment: Caught Exception ${e.message}"
            AppContainer.getApplication().crashlytics?.recordException(e)
            Log.e(tag, message)
        }
    }

    /** The home and tracking screens name the content frame by their own ids (nearby_cabs_fragment_container, container). */
    override fun replaceFragment(fragment: androidx.fragment.app.Fragment, addToBackStack: Boolean, containerId: Int) =
        super.replaceFragment(fragment, addToBackStack,
            if (containerId == R.id.nearby_cabs_fragment_container || containerId == R.id.container) dashboardBinding.contentFrame.id else containerId)

    /**
     * Clears the background flag and resets the content frame to the home fragment with ride type
     * 1. It then starts manage booking and rating, in that order, with the same bundle.
     */
    override fun showManageBookingAndRating(bundle: Bundle?) {
        // Reset the background enabled parameter
        RTApplication.isBackgroundEnabled = false

        // The Intent only serves to build a bundle. Its extras hold ride type 1 and no redirect
        // flag, so showInitialFragment takes the home branch.
        val intent = Intent()
        intent.putExtra("bundle_key_ride_type", 1)
        showInitialFragment(intent.extras)

        switchActivity(RTManageBookingActivity::class.java, bundle)

        // Open the rating screen
        switchActivity(RTBookingRatingActivity::class.java, bundle)
    }

    /**
     * Returns early when the home fragment already fills the content frame. The background flag
     * then stays untouched and no activity starts.
     */
    override fun showManageBooking(bundle: Bundle?) {
        // Nothing to do while the near by cabs screen is shown
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (currentFragment != null && currentFragment is NearByCabsFragment) {
            return
        }

        // Reset the background enabled parameter
        RTApplication.isBackgroundEnabled = false

        val intent = Intent()
        intent.putExtra("bundle_key_ride_type", 1)
        showInitialFragment(intent.extras)

        switchActivity(RTManageBookingActivity::class.java, bundle)
    }

    /**
     * Order matters: the back callback is registered, then the binding is built, then the content
     * view and toolbar are set up, then listeners are attached. Only after that are notification
     * extras routed, with the home fragment as the fallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Attach the binding with views
        val rootView = layoutInflater.inflate(R.layout.activity_dashboard, null, false)
        // Each required view lookup falls back to this helper. A layout that lacks one of the ids
        // fails at startup with that id's resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // The app bar is looked up only to confirm it is present; its value is discarded.
        AppContainer.findChildViewById<AppBarLayout>(rootView, R.id.appBarLayout) ?: missingView(R.id.appBarLayout)
        val contentFrame = AppContainer.findChildViewById<FrameLayout>(rootView, R.id.contentFrame)
            ?: missingView(R.id.contentFrame)
        // The layout root is itself the DrawerLayout, so the binding receives it both as root and
        // as drawerLayout.
        val rootLayout = rootView as DrawerLayout
        val toolbarView = AppContainer.findChildViewById<View>(rootView, R.id.includeToolbar)
            ?: missingView(R.id.includeToolbar)
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val menuButton = AppContainer.findChildViewById<ImageView>(rootView, R.id.menuButton)
            ?: missingView(R.id.menuButton)
        val notificationButton = AppContainer.findChildViewById<ImageView>(rootView, R.id.notificationButton)
            ?: missingView(R.id.notificationButton)
        val navigationView = AppContainer.findChildViewById<NavigationView>(rootView, R.id.navigationView)
            ?: missingView(R.id.navigationView)
        val versionText = AppContainer.findChildViewById<TextView>(rootView, R.id.versionText)
            ?: missingView(R.id.versionText)
        dashboardBinding = ButtonsBinding(
            rootLayout, contentFrame, rootLayout, toolbarBinding,
            menuButton, notificationButton, navigationView, versionText
        )
        // Set only once the binding is complete. setupToolbar, which follows, reaches the toolbar
        // through getToolbar and dashboardBinding.
        setContentView(rootLayout)

        // Attach the toolbar
        setupToolbar(null, true)

        dashboardBinding.run {

            // Set the listener to navigation view
            navigationView.setNavigationItemSelectedListener(this@RTDashboardActivity)

            // Click listeners for the menu, the notification and the profile header
            menuButton.setOnClickListener(this@RTDashboardActivity)
            notificationButton.setOnClickListener(this@RTDashboardActivity)
            // Header view 0 is the profile header. onClick recognises it by comparing view ids.
            val profileButton = navigationView.getHeaderView(0)
            profileButton.setOnClickListener(this@RTDashboardActivity)

            // Add the Action Bar Drawer Toggle
            val toolbar: MaterialToolbar = includeToolbar.toolbar
            val drawer: DrawerLayout = drawerLayout
            // syncState below makes the toolbar's drawer indicator match the drawer's current open
            // or closed state.
            val drawerToggle = ActionBarDrawerToggle(this@RTDashboardActivity, drawer, toolbar, 0, 0)
            drawer.addDrawerListener(drawerToggle)
            drawerToggle.syncState()

            // Set the version name
            val version = getString(R.string.version_name, "2.7.11")
            versionText.text = version
        }


        // Special code to load some screen when user clicks on notification
        intent.run {
            // The "type" extra is stored globally in RTApplication.userCode, even when no branch
            // below matches it. The checks run in order, so a code accepted by isKnownEnumValue
            // never reaches the CALL_REQUEST_RESOLVED branch or the cab-tracking branch.
            val bundle = extras

            bundle?.let {
                RTApplication.userCode = it.getString("type")
                if ("MANUAL".equals(RTApplication.userCode, ignoreCase = true)) {
                    // The comparison ignores case. For example, category "General" loads screen 0,
                    // while any other category, or none, loads screen 1.
                    val screenToLoad = if ("general".equals(it.getString("category"), ignoreCase = true))
                        0
                    else
                        1
                    showGarvoVia(screenToLoad)
                    isDefaultScreen = false
                } else if ("CASHBACK_OFFER".equals(RTApplication.userCode, ignoreCase = true)) {
                    switchActivity(RTCalveLorTransactionsHistoryActivity::class.java)
                } else if ("RED_WALLET_LOW_BALANCE".equals(RTApplication.userCode, ignoreCase = true)) {
                    switchActivity(RTPaymentMethodNewActivity::class.java)
                } else if(PapNotificationManager.isKnownEnumValue(RTApplication.userCode)) {
                    val complaintId = it.getString("complaint_id")
                    // The ticket branch needs a non-blank complaint_id. It is parsed with toInt
                    // and opens help and support single-top on that ticket.
                    if(!RTApplication.userCode.isNullOrEmpty() && !RTApplication.userCode.isNullOrBlank() && !complaintId.isNullOrEmpty() && !complaintId.isNullOrBlank()) {
                        val args = BundleBuilder.bundleOf("bundle_key_ticket_id" to complaintId.toInt())
                        switchActivity(RTHelpAndSupportActivity::class.java, args, intArrayOf(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                }
                else if ("CALL_REQUEST_RESOLVED".equals(RTApplication.userCode, ignoreCase = true)) {
                    // Get the booking status and booking id
                    val bookingId = it.getString("booking_id")
                    val bookingStatus = it.getString("trip_status")
                    bookingId?.let {
                        // Runs only when booking_id is present. trip_status may be null.
                        // isDefaultScreen stays true, so the home fragment loads as well.
                        handleBookingStatus(bookingStatus, bookingId, null, false)
                    }

                } else {
                    val bookingId = it.getString("booking_id")
                    val cabNumber = it.getString("cab_number")

                    // Tracking opens only when type, booking_id and cab_number are all non-blank
                    // and type is not CLEAR_CAB in any case. For example, booking_id "512" with a
                    // cab number leads to replaceCabTrackingFragment(512, type).
                    if (!RTApplication.userCode.isNullOrEmpty() && !RTApplication.userCode.isNullOrBlank() && !bookingId.isNullOrEmpty() && !bookingId.isNullOrBlank() &&
                        !cabNumber.isNullOrEmpty() && !cabNumber.isNullOrBlank() && !RTApplication.userCode.equals("CLEAR_CAB", ignoreCase = true)
                    ) {
                        replaceCabTrackingFragment(bookingId.toInt(), RTApplication.userCode)
                        isDefaultScreen = false
                    }
                }
            }
        }

        // The intent extras are passed on, so a launch that carries
        // "redirect_to_cab_tracking_screen" true still opens the tracking fragment here.
        if (isDefaultScreen) {
            // Set the current selected menu item
            selectedMenuItemId = R.id.home

            // show near by cabs screen by default
            showInitialFragment(this.intent?.extras)
        }
    }

    // A side-menu item: the home item stays the selected one (the other items open their own screens),
    // the drawer closes and the item's screen opens
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        selectedMenuItemId = R.id.home
        dashboardBinding.navigationView.menu.getItem(0).isChecked = true
        dashboardBinding.drawerLayout.closeDrawers()
        onSideMenuItemSelected(item.itemId)
        // Returning false tells NavigationView not to mark the tapped item. Only the home item,
        // checked above, shows as selected.
        return false
    }

    /**
     * Views are matched by id. The menu button opens the drawer, the notification button logs
     * analytics and then opens screen 1 of notifications/offers, and the profile header opens
     * profile settings. Any other view does nothing.
     */
    override fun onClick(view: View?) {
        dashboardBinding.run {
            val viewId = view?.id
            val menuButtonId = menuButton.id
            val notificationButtonId = notificationButton.id
            val drawerLayout1 = drawerLayout

            when (viewId) {
                menuButtonId -> {
                    drawerLayout1.open()
                }
                notificationButtonId -> {
                    if(selectedMenuItemId == R.id.bookingHistory) {
                        logFirebaseEvent("NOTIFICATION_SELECTED_FROM_HISTORY")
                        trackActivityClick("HistoryScreen", "NotificationButton")
                    } else if (selectedMenuItemId == R.id.home) {
                        logFirebaseEvent("NOTIFICATION_SELECTED_FROM_NEAR_BY_CABS")
                        trackActivityClick("NearByCabsScreen", "NotificationButton")
                    }
                    drawerLayout1.closeDrawers()

                    val bundle = BundleBuilder.bundleOf("bundle_key_screen_to_load" to 1)
                    switchActivity(RTNotificationsOffersActivity::class.java, bundle)
                }
                else -> {
                    val cvProfileId = navigationView.getHeaderView(0).id
                    if(viewId == cvProfileId) {
                        drawerLayout1.closeDrawers()
                        trackActivityClick("SideMenuScreen", "SideMenuProfileEditScreenSelected")
                        switchActivity(RTProfileSettingActivity::class.java)
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the screen. It logs a screen_view for SideMenuScreen, refreshes the
     * drawer header from the session, and restores the badge icon saved by showNotificationBadge.
     */
    override fun onResume() {
        super.onResume()

        val firebaseAnalytics = AppContainer.getApplication().firebaseAnalytics
        firebaseAnalytics.logEvent("screen_view", Bundle().apply { putString("screen_name", "SideMenuScreen") })
        cacheIntegerValue(null)

        dashboardBinding.run {
            val profileLayout = navigationView.getHeaderView(0)
            val user = UserSession.getUser()
            // When no user object exists or it lacks a value, the session's stored name or phone
            // is used instead; either may still be null.
            val userName: String? = user?.name ?: UserSession.userName
            val userPhone: String? = user?.phone ?: UserSession.userPhone

            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + profileLayout.resources.getResourceName(id))
            // The profile image and the linearLayout are looked up only to confirm they exist in
            // the header; a missing one throws.
            AppContainer.findChildViewById<ImageView>(profileLayout, R.id.ivProfileImage)
                ?: missingView(R.id.ivProfileImage)
            val tvProfilePhone = AppContainer.findChildViewById<TextView>(profileLayout, R.id.tvProfilePhone)
                ?: missingView(R.id.tvProfilePhone)
            val tvProfileName = AppContainer.findChildViewById<TextView>(profileLayout, R.id.tvProfileName)
                ?: missingView(R.id.tvProfileName)
            AppContainer.findChildViewById<View>(profileLayout, R.id.linearLayout)
                ?: missingView(R.id.linearLayout)

            tvProfileName.text = userName
            tvProfilePhone.text = userPhone

            // Set the notification image
            val showBadge = preferences.prefs.getBoolean("show_badge", false)
            val drawableResId = if (showBadge) {
                R.drawable.ic_notification_badge
            } else {
                R.drawable.ic_notification
            }
            val drawable = AppCompatResources.getDrawable(this@RTDashboardActivity, drawableResId)
            notificationButton.setImageDrawable(drawable)
        }
    }

    /**
     * The listed types are matched with case, unlike the ignoreCase checks in onCreate. For
     * example, "MANUAL" skips the sync, but "manual" still syncs when auto refresh is on.
     */
    override fun onStart() {
        super.onStart()
        var forceSyncLocation = true
        val bundle = intent.extras
        if (bundle != null) {
            when (bundle.getString("type")) {
                "MANUAL" -> forceSyncLocation = false
                "offers" -> forceSyncLocation = false
                "USER_BLOCK" -> forceSyncLocation = false
                "USER_UNBLOCK" -> forceSyncLocation = false
                "RED_WALLET_LOW_BALANCE" -> forceSyncLocation = false
                "CALL_REQUEST_RESOLVED" -> forceSyncLocation = false
                else -> {
                }
            }
        }
        // Both conditions must hold. Even then, syncLocation itself does nothing while sound is
        // enabled, but fetchRates still runs.
        if (RTApplication.isAutoRefreshEnabled && forceSyncLocation) {
            syncLocation()
            RemoteRequests.fetchRates(TaggedCallback(this@RTDashboardActivity, 26))
        }
    }

    /**
     * Returns the bound toolbar, so it needs dashboardBinding to be assigned first.
     */
    override fun getToolbar(): ToolbarBinding =
        dashboardBinding.includeToolbar

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the toolbar's up button, the platform id android.R.id.home, which is not the
            // drawer's R.id.home item. The inner return exits with true straight away.
            android.R.id.home -> {
                onHomePressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
