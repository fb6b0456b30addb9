/*
 * Shows one booking's details, choosing the screen from the booking status in the launching
 * intent, and routes booking push notifications. onCreate registers back handling, inflates the
 * layout and passes the intent to handleIntent; onNewIntent reuses that path after clearing the
 * in-progress flag. handleIntent records bookingId, isInProgressBooking and initialAlert, which
 * onResume and handleBookingPushNotification read later. The relaunch methods finish this instance
 * and start a fresh one with the given bundle.
 */
package com.prinorel.sytenor.manage_booking.common

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.analytics.switchActivity
import app.booking.ui.BackPressCallback
import app.booking.ui2.BaseTrackingFragment as BaseBookingFragment
import app.booking3.BookingPushNotification
import booking.detail.BookingDetailFragment as BookingCancelledFragment
import booking.detail.BookingDetailFragment as CompletedBookingFragment
import app.databinding.ManageBookingBinding
import app.core.AppContainer
import app.location.LocationSettingsActivity
import booking.detail.BookingDetailFragment as UpcomingBookingFragment
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment as RTInProgressBookingFragment
import com.prinorel.sytenor.repository.network.responses.RTInitialInfoAlert
import com.google.gson.Gson

class RTManageBookingActivity : LocationSettingsActivity() {

    lateinit var manageBookingBinding: ManageBookingBinding
    /**
     * Set from the booking_id extra. It stays null until an intent with extras is handled, and
     * becomes 0 when that extra is absent, since Bundle.getInt falls back to 0.
     */
    var bookingId: Int? = null

    /* Indicates an in-progress booking is shown, this is used when a booking push is received */
    var isInProgressBooking = false

    /* Indicate an initial alert info is available, so that,it is show once the activity is visible */
    var initialAlert : RTInitialInfoAlert? = null

    // Handles the back press
    val onBackPressedCallback = BackPressCallback(this, 2)

    /**
     * Picks the fragment from the booking_status extra, compared ignoring case: upcoming, assigned
     * or running, cancelled, or completed. Each fragment gets the whole extras bundle as
     * arguments. A null intent, or any other status including a missing one, finishes the
     * activity. When the extras are null, nothing is changed.
     */
    fun handleIntent(intent: Intent?) {
        var backgroundFragment : BaseBookingFragment? = null

        if (intent != null) {
            val extras = intent.extras
            extras?.run {
                val bookingStatus = getString("booking_status")
                bookingId = getInt("booking_id")
                val alertInfoJSON = getString("initial_alert")
                // Gson returns null for a null string, so a missing initial_alert extra also
                // clears any alert left from an earlier intent.
                initialAlert = Gson().fromJson(alertInfoJSON, RTInitialInfoAlert::class.java)
                when {
                    "upcoming".equals(bookingStatus, ignoreCase = true) -> {
                        backgroundFragment = UpcomingBookingFragment()
                        backgroundFragment!!.setArguments(this)
                    }
                    "assigned".equals(bookingStatus, ignoreCase = true) || "running".equals(bookingStatus, ignoreCase = true) -> {
                        // Only these two statuses mark the booking as in progress, which push
                        // handling uses to decide whether an incoming booking id matches this
                        // screen.
                        isInProgressBooking = true
                        backgroundFragment = RTInProgressBookingFragment()
                        backgroundFragment!!.setArguments(this)
                    }
                    "cancelled".equals(bookingStatus, ignoreCase = true) -> {
                        backgroundFragment = BookingCancelledFragment()
                        backgroundFragment!!.setArguments(this)
                    }
                    "completed".equals(bookingStatus, ignoreCase = true) -> {
                        backgroundFragment = CompletedBookingFragment()
                        backgroundFragment!!.setArguments(this)
                    }
                    else -> {
                        // finish() does not stop this method; backgroundFragment stays null, so
                        // the block below adds nothing.
                        finish()
                    }
                }
            }
        } else {
            finish()
        }
        if (backgroundFragment != null) {
            showFragment(backgroundFragment!!, false, manageBookingBinding.fragmentContainer.id)
        }
    }

    /**
     * The manage-booking screen and the rating screen are both started with the same bundle, the
     * rating screen second.
     */
    fun relaunchWithRating(bookingData: Bundle?) {
        finish()
        switchActivity(RTManageBookingActivity::class.java, bookingData)
        switchActivity(RTBookingRatingActivity::class.java, bookingData)
    }

    fun relaunch(bookingData: Bundle?) {
        finish()
        switchActivity(RTManageBookingActivity::class.java, bookingData)
    }

    override fun getToolbar() = manageBookingBinding.includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // The binding must exist before handleIntent runs, because it reads the fragment container
        // id.
        manageBookingBinding = ManageBookingBinding.inflate(layoutInflater)
        setContentView(manageBookingBinding.getRoot())
        handleIntent(getIntent())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Cleared so that a flag set by the previous intent does not survive when the new status
        // is neither assigned nor running.
        isInProgressBooking = false
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Only the home button is handled here; the shared background flag is cleared before
            // navigating back, and other items go to the superclass.
            RTApplication.isBackgroundEnabled = false
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The alert is shown once and then dropped, so later resumes do not repeat the dialog
        // until a new intent supplies another.
        initialAlert?.run {
            showInitialAlertDialog(this)
            initialAlert = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Only when isAppVisible is set and cashback details exist does this store Pair(true,
        // null) as assignNotificationContent. Both shared RTApplication fields are then cleared on
        // every start.
        val preferenceStore = AppContainer.getInstance().preferences
        if (RTApplication.isAppVisible) {
            if (preferenceStore.rwCashbackDetails == null) {
                "Auto".equals(RTApplication.deviceToken, true)
            } else {
                preferenceStore.assignNotificationContent = Pair(true,null)
            }
        }
        RTApplication.deviceToken = null
        RTApplication.isAppVisible = false
    }

    override fun handleBookingPushNotification(bookingPushNotification: BookingPushNotification) {
        RTApplication.isLocationTracking = false
        RTApplication.deviceToken = null
        RTApplication.isAppVisible = false

        val finalBookingId = bookingPushNotification.bookingId
        // A push without a booking id is ignored once the shared flags above are cleared.
        if (finalBookingId != null) {
            val bookingIdInScreen = bookingId
            // With an in-progress booking shown, a push counts as the same booking only when its
            // id string equals bookingId. For example, with 42 shown, a push for "42" is not new
            // and one for "43" is new. With no in-progress booking, every push is new.
            val isNewBooking = if (isInProgressBooking) (bookingIdInScreen == null || (finalBookingId != bookingIdInScreen.toString())) else true
            val currentFragment = supportFragmentManager.findFragmentById(manageBookingBinding.fragmentContainer.id)
            // True only for the shown booking while the container currently holds
            // RTAdvancedCabTrackingFragment, so the notification can tell that tracking is already
            // on screen.
            val isTrackingScreen = (!isNewBooking) && (currentFragment != null && (currentFragment is RTAdvancedCabTrackingFragment))
            // The booking shown here opens its tracking page; another booking only notifies.
            showBookingNotification(
                bookingId = finalBookingId,
                status= bookingPushNotification.type,
                cabRegNo = bookingPushNotification.cabType,
                allowPublicCalling = true,
                isCabTrackingVisible = isTrackingScreen,
                openCabTrackingPage = !isNewBooking,
                driverName = bookingPushNotification.driverName,
                bookingFare = bookingPushNotification.tripFare,
                driverMobileNo = bookingPushNotification.driverMobileNo,
                driverImage = bookingPushNotification.driverPhoto,
                paymentType = bookingPushNotification.paymentMode,
                upiRefundMessage = bookingPushNotification.upiPaymentRefundMessage,
                upiPaymentExpiredAt = bookingPushNotification.upiTransactionExpiredAt,
                bookingNo = bookingPushNotification.bookingNo,
                notificationSendAt = bookingPushNotification.notificationSendAt,
                partialOnlineAmount = bookingPushNotification.onlineAmount,
                partialCashAmount = bookingPushNotification.cashAmount
            )
        }
    }
}
