/*
 * Handles two ways a location-settings check returns to RTLocationEnableActivity: as an activity
 * result and as completion of a Play services settings task. With requestCode 0, the activity
 * result is read as the user's answer to the settings change. Any other requestCode only asks the
 * activity for location permissions. On task completion, satisfied settings start location updates
 * at once, RESOLUTION_REQUIRED launches the resolution dialog through the activity's
 * locationSettingsLauncher, and SETTINGS_CHANGE_UNAVAILABLE is only recorded and logged.
 */
package app.location

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.IntentSenderRequest
import app.analytics.switchActivity as startActivityFromFragment
import app.booking3.UserSession
import app.core.AppContainer
import com.prinorel.sytenor.R
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.login.RTLoginActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LocationSettingsResultHandler(private val activity: RTLocationEnableActivity, private val requestCode: Int) : ActivityResultCallback<ActivityResult>, OnCompleteListener<LocationSettingsResponse> {

    override fun onActivityResult(result: ActivityResult)  {
        when (requestCode) {
            0 -> {
                val logTag = activity.tag
                // Result codes other than RESULT_OK and RESULT_CANCELED are ignored.
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        activity.showLocationMessage(activity.getString(R.string.string_with_colon_location_enabled))
                        Log.d(logTag, "User agreed to make required location settings changes.")
                        activity.locationHelper.requestLocationUpdates(activity.mainLooper)
                    }
                    Activity.RESULT_CANCELED -> {
                        activity.showEnableLocationState()
                        // A user who declines and has no session token is sent to login. NEW_TASK
                        // combined with CLEAR_TASK empties the current task, so back does not
                        // return to this screen.
                        if (!UserSession.hasToken()) {
                            // Both flags are OR-ed into a single int and passed as a one-element
                            // array.
                            val flagArr = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            activity.startActivityFromFragment(
                                RTLoginActivity::class.java,
                                null,
                                flagArr
                            )
                        }
                        Log.d(logTag, "User choose not to make required location settings changes.")
                    }
                }
            }
            else -> {
                activity.requestLocationPermissions()
            }
        }
    }

    override fun onComplete(task: Task<LocationSettingsResponse>)  {
        val logTag = activity.tag
        try {
            // getResult with ApiException rethrows a failure of that type so it is caught below. A
            // failure of any other type is not caught here.
            task.getResult(ApiException::class.java)
            activity.showLocationMessage(activity.getString(R.string.string_with_colon_location_enabled))
            activity.locationHelper.requestLocationUpdates(activity.mainLooper)
            Log.d(logTag, "All location settings are satisfied.")
        } catch (exception: ApiException) {
            // Status codes other than the two handled here are caught and then ignored without
            // logging.
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    //Location settings are not satisfied, But could be fixed by showing dialog to user
                    try {
                        // The when with only an else branch just binds the cast result. A failed
                        // cast goes to the ClassCastException catch below.
                        when (val resolvable = exception as ResolvableApiException) {
                            else -> {
                                //To show dialog to ask for permission and start activity for result
                                val intentSenderRequest: IntentSenderRequest =
                                    resolvable.resolution.intentSender.let { intentSender ->
                                        IntentSenderRequest.Builder(intentSender).build()
                                    }
                                // If the activity has no locationSettingsLauncher, nothing is
                                // launched and no error is reported.
                                activity.locationSettingsLauncher?.launch(intentSenderRequest)
                            }
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        val msg = StringBuilder()
                        msg.append("checkLocationSettings: SendIntentException: ")
                        msg.append(e.message)
                        AppContainer.get().crashlytics?.recordException(e)
                        Log.e(logTag, msg.toString())
                    } catch (e: ClassCastException) {
                        val msg = StringBuilder()
                        msg.append("checkLocationSettings: ClassCastException: ")
                        msg.append(e.message)
                        AppContainer.get().crashlytics?.recordException(e)
                        Log.e(logTag, msg.toString())
                    }

                }
                // This status means a dialog cannot fix the settings, so no UI is shown here; the
                // failure is only recorded and logged.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    val msg = StringBuilder()
                    msg.append("checkLocationSettings: ApiException: ")
                    msg.append(exception.message)
                    AppContainer.get().crashlytics?.recordException(exception)
                    Log.e(logTag, msg.toString())
                }
            }
        }
    }

}
