/*
 * Holds many small deferred actions in one Runnable: the constructor stores a target object and an
 * integer type, and run() casts the target to the class that type selects and performs one action
 * on it. Callers must pair each type with a target of the matching class, because every branch
 * casts without a check and a mismatch throws ClassCastException. No state is kept between runs;
 * each branch reads or changes only its own target or shared singletons such as CrashGuard,
 * CodelessSessionManager and the place database. The work happens on whatever thread or executor
 * calls run().
 */
package app.booking.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.cardview.widget.CardView
import booking.success.BookingSuccessFragment
import app.cashback.CashbackDialogFragment
import app.core.AppContainer
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.login.RTLoginActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.splash.RTSplashActivity
import app.analytics.switchActivity as launchActivity
import app.booking.callbacks.ActivityStateUtils
import app.place.db.PlaceInsertAdapter

/**
 * type selects the branch in run() and target is its only input, so the pair must agree; for
 * example, type 22 expects an InputStream or null, and type 11 expects an RTPlace.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as SupportItemAdapter).notifyDataSetChanged()
            2 -> {
                val activity = target as RTSplashActivity
                // Navigation only happens while the application flag is unset, but the splash
                // activity is finished in every case, so it never stays on screen after this runs.
                if (!RTApplication.splashNavigationHandled) {
                    AppContainer.getInstance().prepare()
                    // Login is chosen only when the location permission is granted and location is
                    // enabled; if either check fails, the location-enable screen opens instead.
                    if (ActivityStateUtils.hasLocationPermission(activity) && ActivityStateUtils.isLocationEnabled(activity)) {
                        activity.launchActivity(RTLoginActivity::class.java, flags = intArrayOf(268468224))
                    } else {
                        activity.launchActivity(RTLocationEnableActivity::class.java, flags = intArrayOf(268468224))
                    }
                }
                activity.finish()
            }
            4 -> (target as RTLocationEnableActivity).checkLocationStatus()
            6 -> {
                val trackingFragment = target as RTAdvancedCabTrackingFragment
                // The binding must be non-null when this runs; the !! throws if it has already
                // been cleared.
                val binding = trackingFragment.binding!!
                // The color is loaded by resource id and applied to the status card before the
                // status message is shown in the tracking binding.
                val color: Int = ContextCompat.getColor(trackingFragment.requireActivity(), 2131100876)
                (binding.cvOtpDetails as CardView).setCardBackgroundColor(color)
                val trackingBinding = trackingFragment.getViewBinding()
                val message: String = trackingFragment.getString(2131952461)
                RTAdvancedCabTrackingFragment.setStatusMessage(trackingBinding, message)
            }
            11 -> {
                val place = target as RTPlace
                val placeDao = RTDatabase.getInstance().recentTravelledPlaceDao()
                val __db = placeDao.database as RTDatabase
                // The insert runs synchronously inside a transaction; setTransactionSuccessful is
                // reached only if the insert does not throw, so endTransaction in finally rolls
                // back a failed insert and commits a successful one.
                __db.assertNotSuspendingTransaction()
                __db.beginTransaction()
                try {
                    (placeDao.insertAdapter as PlaceInsertAdapter).insert(place)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
            12 -> {
                val view = target as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            13 -> {
                val fragment = target as BookingSuccessFragment
                // Nothing happens once the fragment is detached, which avoids touching its view
                // model and screen after removal.
                if (fragment.isAdded) {
                    val viewModel = fragment.viewModel
                    val statusCode = viewModel.rideType
                    // The booking is opened only for status code 1 with a known booking id; the
                    // screen is closed in every attached case, with or without opening the
                    // booking.
                    if (statusCode != null && statusCode == 1) {
                        val bookingId = viewModel.bookingId
                        if (bookingId != null) {
                            fragment.navigateToCabTracking(bookingId)
                        }
                    }
                    fragment.stopSoundAndDismiss()
                }
            }
            15 -> {
                val dialog = target as CashbackDialogFragment
                // Closing is skipped when the dialog is no longer added to a fragment manager.
                if (dialog.isAdded) {
                    dialog.stopSoundAndDismiss()
                }
            }
        }
    }
}
