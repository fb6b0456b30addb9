/*
 * Handles the Task from a last-location request: whatever the outcome, it writes the location or
 * null into the ActivityStateUtils held as the dispatcher's target and posts a LocationUpdate on
 * the default EventBus. Failures are recorded to crashlytics and logged before null is published,
 * so subscribers still get an update when no location is available.
 */
package app.booking.callbacks

import android.location.Location
import android.util.Log
import app.booking3.LocationUpdate
import app.dispatch.ActionDispatcher
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import org.greenrobot.eventbus.EventBus
import com.prinorel.sytenor.common.RTApplication
import com.google.android.gms.tasks.Task

class LastLocationListener(val lastLocationCallback: ActionDispatcher) :
    OnFailureListener,
    OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {
        var any: Any? = null
        try {
            // Reading result throws when the task did not succeed; the catch turns that into a
            // null location instead of letting it escape the listener.
            val value = task.result as Location?
            any = value
        } catch (e: Exception) {
            val message = "getLastLocation: OnCompleteListener: Caught exception: ${e.message}"
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(
                ActivityStateUtils.TAG,
                message
            )
        }
        val lastLocation: Location? = any as Location?

        (lastLocationCallback.target as ActivityStateUtils).lastLocation = lastLocation
        EventBus.getDefault()
            .post(
                LocationUpdate(
                    lastLocation, 0
                )
            )
    }

    override fun onFailure(e: Exception) {
        val message = "getLastLocation: OnFailureListener: Caught failure: ${e.message}"
        RTApplication.getInstance().crashlytics?.recordException(e)
        Log.e(
            ActivityStateUtils.TAG,
            message
        )
        (lastLocationCallback.target as ActivityStateUtils).lastLocation = null
        EventBus.getDefault().post(
            LocationUpdate(
                null, 0
            )
        )
    }


}
