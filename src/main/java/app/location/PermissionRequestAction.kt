/*
 * Runs one of two location-permission follow-ups for an activity, chosen by the integer kind fixed
 * at construction. Both paths first check whether the device runs API 31 or later and coarse
 * location is already granted, and if so they go straight to the location settings request.
 * Otherwise kind 0 asks for the location permissions again, while every other kind shows an alert
 * dialog and, if showing it throws, records the exception to crash reporting when that is
 * available and logs it.
 */
package app.location

import android.Manifest
import android.os.Build
import android.util.Log
import app.core.AppContainer
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.location.RTLocationEnableActivity
import permissions.dispatcher.PermissionUtils
import util.text.TextHelpers

internal class PermissionRequestAction(
    private val activity: RTLocationEnableActivity,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Kind 0 asks for permissions again; every other value, negatives included, takes the
        // dialog branch.
        when (kind) {
            0 -> {
                with(activity) {
                    // On API 31 and later, holding coarse location alone is enough to move on to
                    // the settings request.
                    if (Build.VERSION.SDK_INT >= 31 && PermissionUtils.hasSelfPermissions(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        RTLocationEnableActivity.requestLocationSettings(this)
                    } else {
                        this@with.requestLocationPermissions()
                    }
                }
            }
            else -> {
                with(activity) {
                    if (Build.VERSION.SDK_INT >= 31 && PermissionUtils.hasSelfPermissions(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        RTLocationEnableActivity.requestLocationSettings(this)
                    } else {
                        try {
                            // The never-ask-again alert key sets this dialog apart from the
                            // rationale dialogs, which use a different key.
                            DialogHelper.showAlertDialog(
                                this,
                                message = getString(R.string.request_location_permisson_dialog1),
                                alertKey = "alert_key_permission_never_ask_again",
                                negativeButtonText = getString(R.string.cancel)
                            )
                        } catch (e: Exception) {
                            val message = "showRequestPermissionDialog: Caught Exception:" + e.message
                            // Record the exception as a non-fatal crash report when crash reporting is available
                            val crashlytics = AppContainer.get().crashlytics
                            if (crashlytics != null) {
                                crashlytics.recordException(e)
                            }
                            Log.e(tag, message)
                        }
                    }
                }
            }
        }
    }
}
