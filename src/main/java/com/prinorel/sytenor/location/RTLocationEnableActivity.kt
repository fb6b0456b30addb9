package com.prinorel.sytenor.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.switchActivity
import app.analytics.trackActivityScreen
import app.booking.callbacks.ActivityStateUtils
import app.booking.ui.DispatchRunnable
import app.booking3.UserSession
import app.core.AppContainer
import app.location.LocationSettingsResultHandler
import app.location.PermissionRequestAction
import app.ui.clicks.MultiClickListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.login.RTLoginActivity

/**
 * Location-permission screen: asks for the location permission, then for location services to be
 * switched on, and moves on once both are given: back to the screen that opened it, or on to the
 * dashboard (logged in) or the log-in screen when the splash screen started it.
 */
class RTLocationEnableActivity : RTActivity() {

    val locationHelper: ActivityStateUtils get() = AppContainer.getInstance().locationManager

    val stateUtils get() = ActivityStateUtils

    // The pending permission request a rationale dialog answers.
    var permissionRequest: Any? = null

    var locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest>? =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), LocationSettingsResultHandler(this, 0))

    private val appSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LocationSettingsResultHandler(this, 1))

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            when {
                granted.values.any { it } -> requestLocationSettings()
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> showEnableLocationState()
                else -> PermissionRequestAction(this, 1).invoke()
            }
        }

    private lateinit var tvLocationMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_enable)
        tvLocationMessage = findViewById(R.id.tv_location_message)
        findViewById<TextView>(R.id.btn_enable_location).setOnClickListener(MultiClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        trackActivityScreen(this, "LocationPermissionScreen")
        window.decorView.post(DispatchRunnable(this, 4))
    }

    fun checkLocationStatus() {
        if (ActivityStateUtils.hasLocationPermission(this) && ActivityStateUtils.isLocationEnabled(this)) {
            navigateToNextScreen()
        } else {
            showEnableLocationState()
        }
    }

    fun showLocationMessage(message: String) {
        tvLocationMessage.text = message
    }

    fun showEnableLocationState() {
        showLocationMessage(getString(R.string.key_allow_rt_cabs_to_access_location))
    }

    fun requestLocationPermissions() {
        if (ActivityStateUtils.hasLocationPermission(this)) {
            requestLocationSettings()
        } else {
            permissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }

    fun requestLocationSettings() {
        val request = LocationSettingsRequest.Builder().addLocationRequest(locationHelper.locationRequest.value).build()
        LocationServices.getSettingsClient(this).checkLocationSettings(request)
            .addOnCompleteListener(LocationSettingsResultHandler(this, 0))
    }

    fun navigateToNextScreen() {
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK)
        } else {
            val next = if (UserSession.hasToken()) RTDashboardActivity::class.java else RTLoginActivity::class.java
            switchActivity(next, null, intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    override fun onAlertPositive(alertKey: String) {
        when (alertKey) {
            "alert_key_permission_never_ask_again" -> appSettingsLauncher.launch(appSettingsIntent)
            "alert_key_permission_show_rationale" -> requestLocationPermissions()
            else -> super.onAlertPositive(alertKey)
        }
    }

    companion object {
        @JvmStatic
        fun requestLocationSettings(activity: RTLocationEnableActivity) = activity.requestLocationSettings()
    }
}
