/*
 * Base activity that keeps location updates running while location is enabled and permission is
 * granted, and otherwise opens RTLocationEnableActivity through a result launcher. onResume checks
 * both conditions every time the activity resumes. startLocationEnable registers the activity on
 * the default EventBus before launching, so BooleanFlagHolder events reach
 * onLocationSettingsChanged on the main thread. That handler clears the last location and
 * relaunches the enable screen whenever either condition fails.
 */
package app.location

import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.createActivityIntent
import app.booking.callbacks.ActivityStateUtils
import app.booking.ui.CallbackDispatcher
import app.booking3.BooleanFlagHolder
import app.core.AppContainer
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.splash.RTSplashActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class LocationSettingsActivity : RTActivity() {
    /**
     * Because this is a property initializer, the launcher is registered during construction,
     * which is before the activity starts, as registerForActivityResult requires. Results are
     * handed to a CallbackDispatcher built with this activity and 2.
     */
    val locationEnableLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 2))

    override fun onResume() {
        super.onResume()
        try {
            val locationHelper = AppContainer.get().locationManager
            val isLocationEnabled = ActivityStateUtils.isLocationEnabled(this)
            val isLocationPermissionGranted = ActivityStateUtils.hasLocationPermission(this)
            if (isLocationEnabled && isLocationPermissionGranted) {
                locationHelper.requestLocationUpdates(this.getMainLooper())
            } else if (this !is RTSplashActivity) {
                this.startLocationEnable()
            }
        } catch (e: Exception) {
            val message = "onResume: Caught Exception: ${e.message}"
            AppContainer.get().crashlytics?.recordException(e)
            Log.e(tag, message)
        }

    }

    fun startLocationEnable() {
        try {
            // Listen for location settings changes while the enable screen is shown
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            this.locationEnableLauncher.launch(createActivityIntent(this, RTLocationEnableActivity::class.java, null, null))
        } catch (e: Exception) {
            val message = "startEnableLocationActivity: Caught Exception: ${e.message}"
            AppContainer.get().crashlytics?.recordException(e)
            Log.e(tag, message)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationSettingsChanged(locationSettingsEvent: BooleanFlagHolder) {
        try {
            val locationHelper = AppContainer.get().locationManager
            val isLocationEnabled = ActivityStateUtils.isLocationEnabled(this)

            val isLocationPermissionGranted = ActivityStateUtils.hasLocationPermission(this)
            if (!isLocationEnabled || !isLocationPermissionGranted) {
                // The stored location is dropped before relaunching, so a value from before the
                // settings change is not kept.
                locationHelper.lastLocation = null
                startLocationEnable()
            }
        } catch (e: Exception) {
            val message = "onLocationSettingsChanged: Caught Exception: ${e.message}"
            AppContainer.get().crashlytics?.recordException(e)
            Log.e(tag, message)
        }

    }
}
