/*
 * A base activity that screens subclass to get shared booking, alert, payment and navigation
 * handling. It subscribes to EventBus only while started (registered in onStart, unregistered in
 * onStop) and turns booking, ticket, wallet, call-request, version and network events into alert
 * dialogs or screen switches. Each alert carries an alertKey. A click comes back as an
 * AlertButtonClickEvent, and onAlertPositive or onAlertNegative routes it by that key. Those
 * handlers read fields such as pendingStatus, bookingId, ticketId and resolvedStatus, which were
 * stored when the alert was shown, so the latest notification overwrites them. The class also
 * provides a touch-blocking loading overlay, fragment transactions, toolbar setup, Razorpay result
 * callbacks and the logout reset.
 */
package com.prinorel.sytenor.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.network2.NetworkClients as ApiClient
import app.booking3.AlertButtonClickEvent
import app.booking3.AppVersionEvent
import app.booking3.BookingHelper
import app.booking3.BookingPushNotification
import app.booking3.BookingStatusChangedEvent
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.CallRequestResolvedEvent
import app.booking3.ComplaintEvent
import app.booking3.ContactDialerFragment
import app.booking3.DefaultInstance
import app.booking3.ErrorCodeMessage
import app.booking3.InitialInfoAlertHolder
import app.booking3.LocationHelper
import app.booking3.MessageHolder
import app.booking3.PaymentHelper
import app.booking3.CalveLorEvent
import app.booking3.CalveLorRechargeSuccessEvent
import app.booking3.ToggleHolder
import app.booking3.UpiPaymentDetailsHolder
import app.booking3.UserSession
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import com.prinorel.sytenor.login.RTLoginActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.no_network.RTNetworkEnableActivity
import com.prinorel.sytenor.repository.network.responses.RTInitialInfoAlert
import com.prinorel.sytenor.repository.network.responses.RTUPIPaymentDetails
import com.prinorel.sytenor.server_maintenance.RTServerMaintenanceActivity
import com.prinorel.sytenor.splash.RTSplashActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.razorpay.PaymentResultListener
import app.alert.dialog.DashboardPosterDialogFragment
import app.measure.DialogHelper
import app.network.ToolbarBinding
import app.callbacks.AlertEventReceiver
import app.callbacks.BookingAlertReceiver
import app.callbacks.CabClearReceiver
import app.callbacks.NavigationAwareReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.payment.PaymentResultDialogFragment
import app.location.share.BackgroundTask
import app.analytics.AnalyticsManager
import app.analytics.AppUtils
import app.analytics.cancelAllNotifications
import app.analytics.hideKeyboardFromActivity
import app.analytics.showDialogIfAbsent
import app.analytics.switchActivity as startActivityWithFlags
import app.analytics.switchActivity
import app.analytics.trackActivityClick

/**
 * Base activity for the app's screens.
 */
open class RTActivity : AppCompatActivity(), BookingAlertReceiver, NavigationAwareReceiver, CabClearReceiver, AlertEventReceiver, PaymentResultListener {

    /**
     * Guards showLoadingOverlay so repeated calls add only one overlay; hideLoadingOverlay resets
     * it.
     */
    private var overlayShown = false
    /**
     * The overlay container added by the latest showLoadingOverlay. hideLoadingOverlay detaches it
     * from its parent but keeps the reference.
     */
    private var rlLayout: RelativeLayout? = null
    /**
     * Status saved by showBookingNotification and read later when the user presses OK on the
     * cab-tracking alert.
     */
    private var pendingStatus: String? = null
    /**
     * Set from openCabTrackingPage in showBookingNotification and from the current fragment in
     * onCallRequestResolvedNotification. onAlertPositive uses it to choose between posting an
     * event and opening the booking screen.
     */
    private var isCabTrackingVisible = false
    /**
     * Status from the latest CallRequestResolvedEvent, passed to openBookingScreen when that alert
     * is confirmed.
     */
    private var resolvedStatus: String? = null
    /**
     * Booking id as text. Alert handlers parse it with Integer.parseInt, so it must be numeric
     * whenever it is not null.
     */
    private var bookingId: String? = null
    /**
     * Ticket id from the latest valid ticket push, parsed to Int when "View details" is pressed.
     */
    private var ticketId: String? = null
    /**
     * True between onResume and onPause; onGetUPIDetailsEvent acts only while it is true.
     */
    private var isResumed = false
    /**
     * The last version event received, kept so the version alert's buttons can remove that sticky
     * event.
     */
    private var lastVersionEvent: AppVersionEvent? = null
    /**
     * Intent for the system app-details settings page of the fixed package, built once in init.
     */
    val appSettingsIntent: Intent
    /**
     * Simple name of the runtime subclass, used as the tag when reporting caught exceptions.
     */
    val tag = this.javaClass.simpleName

    /**
     * Runs during construction, before onCreate, so the intent is ready for any subclass.
     */
    init {
        appSettingsIntent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.prinorel.sytenor", null)
        }
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    companion object {
        private val NO_FLAGS = 0

        /**
         * Joins the message, a space and, when showSubect is true, the subject. For example, ("A",
         * "B", true) gives "A B" and ("A", "B", false) gives "A ".
         */
        fun buildMessage(infoMessage: String?, subject: String?, showSubect: Boolean): String {
            return infoMessage + " " + (if (showSubect) subject else "")
        }
    }

    /**
     * Shows one PaymentResultDialogFragment per booking. Ids already shown are kept in
     * RTApplication.pendingRequests. A repeat call for the same id updates the dialog already on
     * screen instead of creating another.
     */
    fun showPaymentSuccessDialog(bookingId: String?, notificationType: String?, cabRegNo: String?, bookingFare: String?,
        driverName: String?, driverMobileNo: String?, upiRefundMessage: String?,
        paymentType : String?, upiPaymentExpiredAt: String?, bookingNo:  String?,
        notificationSendAt: String?, partialOnlineAmount: String?, partialCashAmount: String?){
        try {
            // A blank or missing id cannot key the dialog, and no payment dialog is shown over the
            // splash screen.
            if(bookingId == null || bookingId.isBlank() || this is RTSplashActivity) {
                return
            }
            // Looked up here so the else branch can refresh a dialog that is already shown.
            var paymentStatusDialog = supportFragmentManager.findFragmentByTag(PaymentResultDialogFragment::class.java.simpleName)
            // A non-numeric id makes toInt throw; the catch below reports it. For example, "42" is
            // added to pendingRequests on the first call, and a second call with "42" takes the
            // else branch.
            if(!(RTApplication.pendingRequests.contains(bookingId.toInt()))) {
                RTApplication.pendingRequests.add(bookingId.toInt())
                val bookingIddd = bookingId.toInt()
                val bundle = bundleOf(
                    Pair("notification_type", notificationType),
                    Pair("booking_id", bookingIddd),
                    Pair("bundle_key_cab_type", cabRegNo),
                    Pair("bundle_key_trip_fare", bookingFare),
                    Pair("bundle_key_driver_name", driverName),
                    Pair("bundle_key_driver_image", driverMobileNo),
                    Pair("booking_status", "completed"),
                    Pair("bundle_key_upi_refund_message", upiRefundMessage),
                    Pair("bundle_key_payment_type", paymentType),
                    Pair("bundle_key_upi_expired_at", upiPaymentExpiredAt),
                    Pair("booking_no", bookingNo),
                    Pair("bundle_key_notification_send_at", notificationSendAt),
                    Pair("bundle_key_partial_online_amount", partialOnlineAmount),
                    Pair("bundle_key_partial_cash_amount", partialCashAmount)
                )
                paymentStatusDialog = PaymentResultDialogFragment().apply {
                    arguments = bundle
                }
                showDialogIfAbsent(paymentStatusDialog)
            }else {
                // If no such dialog is found (for example it was dismissed), nothing happens and
                // the id stays in pendingRequests.
                if (paymentStatusDialog != null && paymentStatusDialog is PaymentResultDialogFragment) {
                    // Only these three values are needed to refresh the existing dialog.
                    val bundle = bundleOf(
                        Pair("notification_type", notificationType),
                        Pair("bundle_key_payment_type", paymentType),
                        Pair("booking_no", bookingNo)
                    )
                    val viewModel = paymentStatusDialog.viewModel
                    viewModel.paymentMode = bundle.getString("notification_type")
                    viewModel.upiId = bundle.getString("booking_no")
                    // Sets viewModel.paymentMode from the notification type and viewModel.upiId
                    // from the booking number, then asks the dialog to refresh.
                    paymentStatusDialog.refreshPaymentStatus()
                }
            }
        }catch (e: Exception){
            // Failures are reported through RTApplication and never reach the caller.
            val error ="showPaymentSuccessDialog : Caught Exception ${e.message}"
            RTApplication.instance!!.showExceptionMessage(tag, error, e)
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading. A transparent full-screen
     * RelativeLayout with a centred indeterminate spinner is laid over the content.
     */
    override fun showLoadingOverlay() {
        if(!overlayShown) {
            overlayShown = true
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            rlLayout = RelativeLayout(this)
            val pbLoader = ProgressBar(this)
            pbLoader.isIndeterminate = true
            pbLoader.background = ContextCompat.getDrawable(this, R.drawable.frame_spinner)

            //add progress bar on layout
            val rlParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            rlLayout!!.addView(pbLoader, rlParams)
            rlLayout!!.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

            val params = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            // addContentView stacks the overlay on top of the views the screen already set.
            addContentView(rlLayout, params)

        }
    }

    /** A fragment's toolbar title (ContactDialerFragment.showMessage): an empty one hides the toolbar. */
    override fun showMessage(message: String?, isLong: Boolean) = setupToolbar(message, isLong)

    /**
     * Opens the rating screen with the caller's bundle through the switchActivity helper.
     */
    override fun openBookingRating(bundle: Bundle?) {
        startActivityWithFlags(RTBookingRatingActivity::class.java, bundle)
    }

    /**
     * Does nothing here; as an override member it stays open, so subclasses can react to the
     * dismissal.
     */
    override fun onBookingRatingDismissed(bundle: Bundle?) {
    }

    /**
     * Three alert slots in priority order. The login alert is shown at most once per install,
     * persisted in preferences. The landing alert is shown once while
     * RTApplication.landingAlertShown stays false. The background alert is shown while
     * backgroundAlertShown is false. Each branch sets backgroundAlertShown, so an alert flagged
     * for both login and background appears only through the first branch that matches.
     */
    fun checkInitialAlert(initialInfoAlert: RTInitialInfoAlert){
        try {
            val preferences = RTApplication.instance!!.preferences
            // The login slot is skipped on the login screen itself and when UserSession has no
            // token.
            if (initialInfoAlert.showForLogin && !(preferences.prefs.getBoolean("is_login_alert_shown", false)) &&
                this !is RTLoginActivity && UserSession.hasToken()
            ) {
                // Stored before showing, so even a dialog that fails to show is not retried on the
                // next launch.
                preferences.editor.putBoolean("is_login_alert_shown", true).apply()
                RTApplication.backgroundAlertShown = true
                showInitialAlertDialog(initialInfoAlert)
            } else if (initialInfoAlert.showForLanding && !RTApplication.landingAlertShown) {
                RTApplication.landingAlertShown = true
                RTApplication.backgroundAlertShown = true
                showInitialAlertDialog(initialInfoAlert)
            } else if (initialInfoAlert.showForBackground && !RTApplication.backgroundAlertShown) {
                RTApplication.backgroundAlertShown = true
                showInitialAlertDialog(initialInfoAlert)
            }
        }catch (e: Exception){
            val error ="checkInitialAlert: Caught Exception: ${e.message}"
            RTApplication.instance!!.showExceptionMessage(tag, error, e)
        }
    }

    /**
     * Subclasses return their toolbar binding; with the default null, setupToolbar changes
     * nothing.
     */
    open fun getToolbar(): ToolbarBinding? = null

    /**
     * Routes a booking push by status and payment type. Completion and UPI result statuses may
     * open the payment dialog and then stop. Online payment types open the payment dialog and
     * stop. Other payment types stop while the driver is online. The remaining statuses are stored
     * for the alert callbacks and end in either an alert or a BookingStatusChangedEvent.
     */
    fun showBookingNotification(
        bookingId: String?, status: String?, cabRegNo: String?,
        allowPublicCalling: Boolean, isCabTrackingVisible: Boolean,
        openCabTrackingPage: Boolean, driverName: String?, bookingFare: String?,
        driverMobileNo: String?, driverImage: String?, paymentType: String?,
        upiRefundMessage: String?,  upiPaymentExpiredAt: String?, bookingNo: String?,
        notificationSendAt: String?, partialOnlineAmount:String?, partialCashAmount:String?
    ) {

        // Completion or UPI results open the payment dialog only for cash or UPI payments; with
        // any other payment type, the call just posts the sticky event and returns.
        if ("TRIP_COMPLETED".equals(status, true) || "TRIP_CONCLUDED".equals(status, true) ||
            "UPI_PAYMENT_SUCCESS".equals(status, true) || "UPI_PAYMENT_FAILURE".equals(status, true)
        ) {
            if ("cash".equals(paymentType, true) ||
                "UPI".equals(paymentType, true)) {
                showPaymentSuccessDialog(
                    bookingId,status,cabRegNo,bookingFare,
                    driverMobileNo,driverImage,upiRefundMessage,paymentType,
                    upiPaymentExpiredAt,bookingNo,notificationSendAt,partialOnlineAmount, partialCashAmount
                )
            }
            EventBus.getDefault().postSticky(DefaultInstance.INSTANCE)
            return
        } else if ("paytm".equals(paymentType, true) ||
            "calvelor".equals(paymentType, true) ||
            "calvelor_and_cash".equals(paymentType, true) ||
            "paytm_and_cash".equals(paymentType, true)) {

            if (!"TRIP_COMPLETED".equals(status, true)) {
                showPaymentSuccessDialog(
                    bookingId, status, cabRegNo, bookingFare,
                    driverMobileNo, driverImage, upiRefundMessage, paymentType,
                    upiPaymentExpiredAt, bookingNo, notificationSendAt,
                    partialOnlineAmount, partialCashAmount
                )
                EventBus.getDefault().postSticky(DefaultInstance.INSTANCE)
                return
            }
        }else{
            // For any other payment type, including null, nothing more is done while
            // RTApplication.isDriverOnline is true.
            if (RTApplication.isDriverOnline){
                return
            }
        }


        // Only CLEAR_CAB starts with a header message, so the first branch below handles every
        // other status.
        var headerMessage = if ("CLEAR_CAB".equals(status, true)) getString(R.string.string_trip_concluded) else null
        if (headerMessage == null || headerMessage.isBlank()) {
            //If "status" or "bookingId" is null or empty, ignore
            if (status == null || status.isEmpty() || bookingId == null || bookingId.isEmpty()) {
                return
            }
            // Stored before any dialog so the cab-tracking alert's positive button can read them
            // later.
            pendingStatus = status
            this.bookingId = bookingId
            this.isCabTrackingVisible = openCabTrackingPage
            // Listeners are told a status arrived before this method decides whether to show an
            // alert.
            EventBus.getDefault().post(BookingStatusUpdatedEvent())
            when {
                "BOOKING_ASSIGNED".equals(status, true) -> {
                    // While location tracking is off, the driver message is either kept in
                    // preferences as (true, message) when rwCashbackDetails exists, or becomes the
                    // alert text. When tracking is on, no alert is shown.
                    if (!RTApplication.isLocationTracking) {
                        val prefs = RTApplication.instance!!.preferences
                        val assignNotificationContent = buildMessage(driverName, getString(R.string.app_space),allowPublicCalling)
                        if(prefs.rwCashbackDetails != null) {
                            prefs.assignNotificationContent =  Pair(true, assignNotificationContent)
                        } else {
                            headerMessage = assignNotificationContent
                        }
                    }else{
                        RTApplication.deviceToken = cabRegNo
                        RTApplication.isAppVisible = true
                    }
                }
                "CAB_REACHED".equals(status, true) -> {
                    headerMessage = buildMessage(driverName, getString(R.string.app_space),allowPublicCalling)
                }
                "TRIP_STARTED".equals(status, true) -> {
                    headerMessage = buildMessage(driverName, getString(R.string.app_space),allowPublicCalling)
                }
                "UPI_PAYMENT_DISABLED".equals(status, ignoreCase = true) -> {
                    // Switches the saved payment mode to cash. With no header message, it falls
                    // through to posting BookingStatusChangedEvent.
                    UserSession.savePaymentMode("cash")
                }
                "PRE_ASSIGNED_CAB_RUNNING_BOOKING_COMPLETED".equals(status, ignoreCase = true) -> {
                    headerMessage = buildMessage(driverName, getString(R.string.app_space),allowPublicCalling)
                }
                else -> {

                }
            }

            // isCabTrackingVisible here is the parameter, not the field set above. The Cancel
            // button appears only when allowPublicCalling is true, and OK is handled under
            // "alert_key_load_cab_tracking".
            if (headerMessage != null && headerMessage.isNotEmpty() && !openCabTrackingPage && !isCabTrackingVisible) {
                DialogHelper.showAlertDialog(this, headerMessage, showNegativeButton = allowPublicCalling,
                    positiveButtonText = getString(R.string.string_ok), negativeButtonText = getString(R.string.string_cancel),
                    alertKey = "alert_key_load_cab_tracking")
                EventBus.getDefault().postSticky(DefaultInstance.INSTANCE)
            } else {
                // With no alert to show, for example while cab tracking is on screen, the parsed
                // id and status go straight to listeners.
                EventBus.getDefault().post(BookingStatusChangedEvent(Integer.parseInt(bookingId), pendingStatus))
            }
        } else {
            // Trip-concluded alert with only an OK button; OK is handled under
            // "alert_key_app_cab_clear".
            if ("CLEAR_CAB".equals(status, true)) {
                pendingStatus = status
                this.bookingId = bookingId
                EventBus.getDefault().post(BookingStatusUpdatedEvent())
                if (headerMessage.isNotEmpty()) {
                    DialogHelper.showAlertDialog(this, headerMessage, positiveButtonText = getString(R.string.string_ok),
                        alertKey = "alert_key_app_cab_clear")
                    EventBus.getDefault().postSticky(DefaultInstance.INSTANCE)
                }
            }
        }
    }

    /**
     * Sticky, so a version event posted before this activity registered still arrives when onStart
     * registers it. "update" shows an alert the user can postpone, "force" shows only the update
     * button, and any other type just drops the event. The event stays sticky until an alert
     * button removes it, so each activity that starts receives it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppVersioningEvent(appVersionEvent: AppVersionEvent) {
        lastVersionEvent = appVersionEvent
        val type = appVersionEvent.type
        if ("update".equals(type, true)) {
            val message = getString(R.string.string_a_new_update_is_available)
            showVersionAlert(message, true)
        } else if ("force".equals(type, true)) {
            val message = getString(R.string.string_an_important_update_is_available)
            showVersionAlert(message, false)
        }else {
            EventBus.getDefault().removeStickyEvent(appVersionEvent)
        }
    }

    /**
     * isUpdate true adds a "not now" negative button; for a forced update only the update button
     * is offered.
     */
    fun showVersionAlert(message: String, isUpdate: Boolean) {
        val negativeButtonTitle:String? = if(isUpdate) getString(R.string.str_not_now) else null
        DialogHelper.showAlertDialog(this, message, showNegativeButton = isUpdate, positiveButtonText = getString(R.string.str_update),
            negativeButtonText = negativeButtonTitle, alertKey = "alert_key_app_versioning")
    }

    /**
     * first holds the button action and second the alertKey of the clicked alert. Neutral clicks
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertButtonClickedEvent(alertButtonClickEvent: AlertButtonClickEvent) {
        val buttonAction = alertButtonClickEvent.first
        val alertKey = alertButtonClickEvent.second
        if ("alertButtonPositive" == buttonAction) {
            onAlertPositive(alertKey)
        } else if ("alertButtonNegative" == buttonAction) {
            onAlertNegative(alertKey)
        }else if ("alertButtonNeutral" == buttonAction) {

        }
    }

    /**
     * Delegates to an open method so subclasses can replace booking push handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingPushNotificationEvent(bookingPushNotification: BookingPushNotification) {
        handleBookingPushNotification(bookingPushNotification)
    }

    /**
     * Cab tracking counts as visible when fl_container holds RTAdvancedCabTrackingFragment. Public
     * calling is always allowed here, and the cab tracking page is never requested.
     */
    open fun handleBookingPushNotification(bookingPushNotification: BookingPushNotification){
        val cabTrackingFragment = supportFragmentManager.findFragmentById(R.id.fl_container)
        val cabTrackingVisible = cabTrackingFragment is RTAdvancedCabTrackingFragment
        showBookingNotification(bookingPushNotification.bookingId, bookingPushNotification.type, bookingPushNotification.cabType,
            true, cabTrackingVisible, false, bookingPushNotification.driverName, bookingPushNotification.tripFare,
            bookingPushNotification.driverMobileNo, bookingPushNotification.driverPhoto, bookingPushNotification.paymentMode , bookingPushNotification.upiPaymentRefundMessage,
            bookingPushNotification.upiTransactionExpiredAt, bookingPushNotification.bookingNo, bookingPushNotification.notificationSendAt,
            bookingPushNotification.onlineAmount, bookingPushNotification.cashAmount
        )
    }

    /**
     * Ticket pushes need a type, a ticket id and a message; any missing one drops the push. The
     * stored ticketId feeds the "View details" action. The close button maps to no case in
     * onAlertNegative, so it only dismisses the alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTicketsPushNotificationEvent(ticketPushNotification: ComplaintEvent) {
        //If any of the required fields is null or empty, ignore
        if (ticketPushNotification.type == null || ticketPushNotification.type.isEmpty()) {
            return
        }

        if (ticketPushNotification.ticketId == null || ticketPushNotification.ticketId.isEmpty()) {
            return
        }

        if (ticketPushNotification.message == null || ticketPushNotification.message.isEmpty()) {
            return
        }

        ticketId = ticketPushNotification.ticketId
        val title = getString(R.string.string_view_details)
        val NeutralButtonTitle = getString(R.string.string_close_caps)
        DialogHelper.showAlertDialog(this, ticketPushNotification.message, ticketPushNotification.title, true, title, NeutralButtonTitle, "alert_key_load_ticket_details")
    }

    /**
     * Wallet pushes need an id and a message. Only the two listed types show an alert, and both
     * use the low-balance title. Their OK keys fall into the empty else case of onAlertPositive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalveLorPushNotificationEvent(calveLorPushNotification: CalveLorEvent) {
        //If any of the required fields is null or blank, ignore
        if (calveLorPushNotification.id == null || calveLorPushNotification.id.isBlank()) {
            return
        }

        if (calveLorPushNotification.message == null || calveLorPushNotification.message.isBlank()) {
            return
        }
        when (calveLorPushNotification.type) {
            "RED_WALLET_LOW_BALANCE" -> {
                val title = getString(R.string.string_calvelor_low_balance)
                val btnTitle = getString(R.string.string_ok)
                DialogHelper.showAlertDialog(this, calveLorPushNotification.message, title, positiveButtonText = btnTitle,
                    alertKey = "alert_key_calvelor_low_balance")
            }
            "CALVELOR_BOOKING_CONVERTED_TO_PACKAGE_TRIP" -> {
                val title = getString(R.string.string_calvelor_low_balance)
                val btnTitle = getString(R.string.string_ok)
                DialogHelper.showAlertDialog(this, calveLorPushNotification.message, title, positiveButtonText = btnTitle,
                    alertKey = "alert_key_calvelor_booking_converted_to_package_trip")
            }
        }
    }

    /**
     * Open so subclasses can handle their own keys. Each case relies on fields stored when its
     * alert was shown.
     */
    open fun onAlertPositive(alertKey: String) {
        when(alertKey) {
            "alert_key_app_cab_clear" -> {
                trackActivityClick(null, "PositiveButtonCabClear")
                val fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
                if (fragment is RTAdvancedCabTrackingFragment) {
                    // Parses the stored booking id when present and sends it with CLEAR_CAB to the
                    // tracking screen.
                    val u = BookingStatusChangedEvent(if(bookingId != null) Integer.parseInt(bookingId) else null, "CLEAR_CAB")
                    EventBus.getDefault().post(u)
                }
            }
            "alert_key_app_versioning" -> {
                trackActivityClick(null, "PositiveButtonAppVersioning")
                val appPackageName = packageName
                // The market: scheme opens the store app. If no activity handles it, the web store
                // page for the same package opens instead.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$appPackageName".toUri())  )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                    ))
                    Log.e("RTExtensions", "goToPlayStore: Caught Exception: ${e.message}")
                }
                // Removing the sticky event stops the version alert from reappearing on the next
                // activity start.
                EventBus.getDefault().removeStickyEvent(lastVersionEvent)
            }
            "alert_key_load_cab_tracking" -> {
                trackActivityClick(null, "PositiveButtonLoadCabTracking")
                // If tracking was on screen, listeners update in place; otherwise the booking
                // screen opens with the pending status.
                if (isCabTrackingVisible) {
                    EventBus.getDefault().post(BookingStatusChangedEvent(if(bookingId != null) Integer.parseInt(bookingId) else null, pendingStatus))
                } else {
                    openBookingScreen(pendingStatus, bookingId, null, true)
                }
            }
            "alert_key_contact_support_call_request_resolved" -> {
                trackActivityClick(null, "PositiveButtonSupportCallRequestResolved")
                // When tracking is visible, the call-request alert has no Cancel button and OK
                // does nothing.
                if (!isCabTrackingVisible)
                    openBookingScreen(resolvedStatus, bookingId, null, false)

            }
            "alert_key_load_ticket_details" -> {
                trackActivityClick(null, "PositiveButtonLoadTicketDetails")
                // A null ticketId puts a null ticket id in the bundle.
                val bundle = bundleOf(
                    Pair("bundle_key_ticket_id", if(ticketId != null) Integer.parseInt(ticketId) else null)
                )

                // FLAG_ACTIVITY_SINGLE_TOP reuses the tickets screen when it is already on top.
                switchActivity(RTSupportTicketsActivity::class.java, bundle, intArrayOf(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
            else -> {

            }
        }
    }

    /**
     * "Not now" on the version alert records the current time as last_visited_date and drops the
     * sticky event.
     */
    open fun onAlertNegative(alertKey: String?) {
        when(alertKey) {
            "alert_key_app_versioning" -> {
                trackActivityClick(null, "NegativeButtonAppVersioning")
                val application = RTApplication.instance
                val preferences = application!!.preferences
                preferences.editor.putLong("last_visited_date", System.currentTimeMillis()).apply()
                EventBus.getDefault().removeStickyEvent(lastVersionEvent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallRequestResolvedNotification(callRequestResolvedNotification: CallRequestResolvedEvent) {
        // Stored before validation, so even an event that is then ignored replaces the booking id
        // and status.
        bookingId = callRequestResolvedNotification.bookingId
        resolvedStatus = callRequestResolvedNotification.status
        //If the required fields here are null or blank, ignore
        if (callRequestResolvedNotification.title == null || callRequestResolvedNotification.title.isBlank()) {
            return
        }
        if (callRequestResolvedNotification.message == null || callRequestResolvedNotification.message.isBlank()) {
            return
        }
        if ("CALL_REQUEST_RESOLVED" == callRequestResolvedNotification.type) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
            // Recomputed from the current fragment; it decides whether Cancel is shown and what OK
            // does.
            isCabTrackingVisible = fragment is RTAdvancedCabTrackingFragment

            val finishButtonTitle = getString(R.string.string_ok)
            val cancelButtonTitle = getString(R.string.string_cancel)
            DialogHelper.showAlertDialog(this, callRequestResolvedNotification.message, callRequestResolvedNotification.title, !isCabTrackingVisible, finishButtonTitle, cancelButtonTitle,
                "alert_key_contact_support_call_request_resolved")
        }
    }

    // Pops the back stack when it has entries, otherwise finishes the activity
    fun finishOrPopBackStack() {
        // The overlay is removed and all pending work is cancelled, both RTApplication's requests
        // and every call queued or running in the plain OkHttp client's dispatcher, before leaving
        // the screen.
        hideLoadingOverlay()
        val application = RTApplication.instance
        application!!.cancelAllRequest()
        ApiClient.plainClient().dispatcher.cancelAll()
        val fragmentManager = supportFragmentManager
        val transactions = fragmentManager.backStackEntryCount
        if (transactions > 0) {
            fragmentManager.popBackStack()
        } else {
            hideKeyboardFromActivity()
            finish()
        }
    }

    /**
     * Can be called without a shown overlay: it clears the flags, and the view is removed only if
     * it is still attached.
     */
    override fun hideLoadingOverlay() {
        overlayShown = false
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (rlLayout != null) {
            val parent = rlLayout!!.parent as ViewGroup?
            parent?.removeView(rlLayout)
        }
    }

    /**
     * Maps push statuses to the three booking screen states. For example, "CAB_REACHED" becomes
     * "assigned" and "TRIP_CONCLUDED" becomes "completed". An unlisted status leaves
     * booking_status null but is still sent as push_notification_status.
     */
    fun openBookingScreen(status: String?, bookingId: String?, initialInfoAlert: RTInitialInfoAlert?, cabTrackingVisible: Boolean) {
        if (status == null || status.isEmpty() || bookingId == null || bookingId.isEmpty()) {
            return
        }
        var switchToStatus: String? = null
        if ("BOOKING_ASSIGNED".equals(status, true) || "CAB_REACHED".equals(status, true) || "assigned".equals(status, true)) {
            switchToStatus = "assigned"
        } else if ("running".equals(status, true) || "TRIP_STARTED".equals(status, true)) {
            switchToStatus = "running"
        } else if ("completed".equals(status, true) || "TRIP_COMPLETED".equals(status, true) || "TRIP_CONCLUDED".equals(status, true)) {
            switchToStatus = "completed"
        }

        // Throws NumberFormatException for a non-numeric id.
        val bookingId = bookingId.toInt()
        // Gson serializes a null alert as the text "null".
        val json = Gson().toJson(initialInfoAlert)
        val bundle = bundleOf(
            Pair("go_to_cab_tracking_screen",cabTrackingVisible),
            Pair("booking_id", bookingId),
            Pair("booking_status", switchToStatus),
            Pair("push_notification_status", status),
            Pair("initial_alert", json)
        )
        switchActivity(RTManageBookingActivity::class.java, bundle, intArrayOf(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /**
     * Acts only while resumed. The dialog opens when differenceMillis between the expiry and send
     * times is over 1000. The sticky event is then removed whether or not a dialog was shown.
     */
    @Subscribe(sticky =  true, threadMode = ThreadMode.MAIN)
    fun onGetUPIDetailsEvent(upiPaymentDetailsHolder: UpiPaymentDetailsHolder?){
        if(isResumed){
            val paymentDetails:RTUPIPaymentDetails? = upiPaymentDetailsHolder?.details
            if(paymentDetails != null && paymentDetails.upiPaymentExpiredAt != null &&
                BookingHelper.differenceMillis(paymentDetails.upiPaymentExpiredAt, paymentDetails.notificationSendAt) > 1000){
                // UPI expired at is later than notification send at, then open the payment dialog
                showPaymentSuccessDialog(paymentDetails.bookingId?.toString(),null,null,paymentDetails.amount,null,null,null,"UPI",paymentDetails.upiPaymentExpiredAt,paymentDetails.bookingNo,paymentDetails.notificationSendAt, null, null)
            }
            EventBus.getDefault().removeStickyEvent(upiPaymentDetailsHolder)
        }
    }

    /**
     * Open so subclasses can handle maintenance differently; by default it opens the maintenance
     * screen with the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun serverMaintenanceEvent(serverMaintenanceChangeEvent: MessageHolder) {
        val bundle = bundleOf(
            Pair("bundle_key_server_maintenance_message", serverMaintenanceChangeEvent.message)
        )
        startActivityWithFlags(RTServerMaintenanceActivity::class.java, bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChanged(networkStateChangeEvent: ToggleHolder) {
        val connected = networkStateChangeEvent.flag
        // The offline screen opens only for a logged-in user; losing the network while logged out
        // is ignored.
        if (!connected) {
            //Open network enable screen
            if(UserSession.hasToken()) {
                startActivityWithFlags(RTNetworkEnableActivity::class.java)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitialAlertEvent(initialAlertEvent: InitialInfoAlertHolder) {
        val application = RTApplication.instance
        // True when the synced current-bookings list exists and is non-empty; a missing sync, a
        // missing list or an empty list all give false.
        var isNoMoreBooking = !(application!!.preferences.getSyncData()?.currentBookings?.isEmpty() ?: true)
        var isSuperAppLogin = "MANUAL".equals(RTApplication.userCode, true)
        // The alert is checked when there are no current bookings, when background mode is off, or
        // when userCode is "MANUAL", but never on the splash screen.
        if ((!isNoMoreBooking || !RTApplication.isBackgroundEnabled || isSuperAppLogin) && this !is RTSplashActivity) {
            initialAlertEvent.alert?.let { alert ->
                checkInitialAlert(alert)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with the keyboard hidden and resizes the layout when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when {
            // The toolbar's home button goes through the back dispatcher, and the method returns
            // true for it.
            android.R.id.home == item.itemId -> onBackPressedDispatcher.onBackPressed()
            else -> result = super.onOptionsItemSelected(item)
        }

        return result
    }

    /**
     * Cancels all requests, then clears every preference except the few values read below, which
     * are written back afterwards. The session id is cleared and replaced with a fresh
     * AppUtils.getSessionId(). Finally it opens the login screen with NEW_TASK and CLEAR_TASK,
     * which removes the existing task's activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: PaymentHelper) {
        val application = RTApplication.instance!!
        application.cancelAllRequest()
        ApiClient.plainClient().dispatcher.cancelAll()
        // Keep these values across the preference reset
        val preferences = application.preferences
        val prefs = preferences.prefs
        val sessionId = prefs.getString("session_id", null)
        val isAppPreviousStateInBackground = prefs.getBoolean("is_app_previous_state_in_background", false)
        val appBackgroundTime = prefs.getLong("app_background_time", 0L)
        val lastLoggedInUserId = prefs.getInt("last_logged_in_user_id", 0)
        val needToShowGuidedTour = preferences.needToShowGuidedTour
        val userPaymentMode = preferences.userPaymentMode
        val needToShowDragIndicator = prefs.getBoolean("need_to_show_drag_indicator", true)
        val editor = preferences.editor
        // clear() runs first, so the saved values must be read before it and put back after it.
        editor.clear().apply()
        editor.putString("session_id", sessionId).apply()
        editor.putBoolean("is_app_previous_state_in_background", isAppPreviousStateInBackground).apply()
        editor.putLong("app_background_time", appBackgroundTime).apply()
        editor.putInt("last_logged_in_user_id", lastLoggedInUserId).apply()
        editor.putBoolean("need_to_show_guided_tour", needToShowGuidedTour).apply()
        editor.putString("user_payment_mode", userPaymentMode).apply()
        editor.putBoolean("need_to_show_drag_indicator", needToShowDragIndicator).apply()
        Thread(BackgroundTask()).start()
        cancelAllNotifications()
        UserSession.prefs.editor.putString("session_id", null).apply()
        AnalyticsManager.clearFlowIdDetails()
        AnalyticsManager.previousFlowId = null
        RTApplication.isLoggingOut = true
        UserSession.prefs.editor.putString("session_id", AppUtils.getSessionId()).apply()
        startActivityWithFlags(RTLoginActivity::class.java, flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * EventBus throws when a subscriber registers twice, so any earlier registration is removed
     * first. Registering also delivers current sticky events.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Final, so subclasses cannot skip unregistering. No events reach a stopped activity, but
     * sticky ones arrive again at the next start.
     */
    final override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int) {
        try {
            // Transactions are skipped on a finishing or destroyed activity.
            if (isFinishing || isDestroyed) {
                return
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(containerId, fragment)
            if (addToBackStack)
                transaction.addToBackStack(null)
            // commit() throws IllegalStateException after state is saved; the catch reports it
            // instead of crashing.
            transaction.commit()
        } catch (e: Exception) {
            val error = "replaceFragment : Caught Exception ${e.message}"
            RTApplication.instance!!.showExceptionMessage(tag, error, e)
        }
    }

    /**
     * Same behaviour as replaceFragment.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int) = replaceFragment(fragment, addToBackStack, containerId)

    /** Adds [fragment] into [containerId] on top of what it shows. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int) {
        // Unlike replaceFragment, this has no catch, so a failing commit reaches the caller.
        if (isFinishing || isDestroyed) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(containerId, fragment)
        if (addToBackStack)
            transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Same behaviour as finishOrPopBackStack.
     */
    fun navigateBack() = finishOrPopBackStack()

    /** A booking's status from a push (the dashboard's notification tap): opens that booking's screen. */
    fun handleBookingStatus(status: String?, bookingId: String?, initialInfoAlert: RTInitialInfoAlert?, cabTrackingVisible: Boolean) =
        openBookingScreen(status, bookingId, initialInfoAlert, cabTrackingVisible)

    /** The toolbar's home button: a back press, as [onOptionsItemSelected] handles it. */
    fun onHomePressed() = onBackPressedDispatcher.onBackPressed()

    /**
     * The alert travels to DashboardPosterDialogFragment as JSON in its arguments. The user can
     * dismiss the dialog, and failures are reported rather than thrown.
     */
    fun showInitialAlertDialog(initialInfoAlert: RTInitialInfoAlert) {
        try {
            val json = Gson().toJson(initialInfoAlert)
            val posterDialog = DashboardPosterDialogFragment()
            posterDialog.arguments = bundleOf(Pair("initial_info_alert", json))
            posterDialog.isCancelable = true
            posterDialog.show(supportFragmentManager, "RTDashboardPosterDialogFragment")
        } catch (e: Exception) {
            val error = "showInitialAlertDialog: Caught exception:${e.message}"
            RTApplication.instance!!.showExceptionMessage(tag, error, e)
        }
    }

    /**
     * Razorpay success callback. An empty payment id is ignored. RTApplication.appVersion selects
     * the flow, and the sticky result event is delivered to screens that register later as well.
     */
    override fun onPaymentSuccess(s: String?) {
        if (s != null && s.isNotEmpty()) {
            val appVersion = RTApplication.appVersion
            if ("red_wallet_recharge".equals(appVersion, true)) {
                EventBus.getDefault().postSticky(CalveLorRechargeSuccessEvent)
            } else if ("upi_payment".equals(appVersion, true)) {
                EventBus.getDefault().postSticky(LocationHelper())
            }
        }
    }

    /**
     * In the wallet flow, codes 2 and 0 replace the description with the no-internet and
     * payment-cancelled strings, and other codes show s when it is present. In the UPI flow, the
     * code and description are posted as a sticky event.
     */
    override fun onPaymentError(i: Int, s: String?) {
        val appVersion = RTApplication.appVersion
        if ("red_wallet_recharge".equals(appVersion, true)) {
            var message =  s

            when (i) {
                2 -> message = getString(R.string.no_internet_connection)
                0 -> message = getString(R.string.payment_cancelled)
            }

            if (message != null) {
                DialogHelper.showAlertDialog(this, message)
            }
        } else if ("upi_payment".equals(appVersion, true)) {
            EventBus.getDefault().postSticky(ErrorCodeMessage(i, s))
        }
    }

    /**
     * binding.object must be a MaterialToolbar and binding.field a TextView. An empty title hides
     * the toolbar. Otherwise the toolbar becomes the action bar, its built-in title is hidden, the
     * title goes into the custom TextView, and displayUpButton controls the up arrow. Through
     * showMessage, isLong becomes displayUpButton.
     */
    fun setupToolbar(title: String?, displayUpButton: Boolean) {
        val binding = getToolbar()
        if(binding != null) {
            val toolbar = binding.`object` as MaterialToolbar

            if (title == null || title.isEmpty()) {
                toolbar.visibility = View.GONE
            } else {
                setSupportActionBar(toolbar)
                supportActionBar?.let { the ->
                    the.setDisplayHomeAsUpEnabled(displayUpButton)
                    the.setDisplayShowHomeEnabled(displayUpButton)
                    the.setDisplayShowTitleEnabled(false)
                    the.show()
                    (binding.field as TextView).text = title
                    toolbar.visibility = View.VISIBLE
                }
            }
        }
    }
}
