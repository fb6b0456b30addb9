package app.booking.callbacks

import android.location.Location
import android.util.Log
import app.booking3.LocationUpdate
import app.dispatch.ActionDispatcher
import app.tasks.CompleteListener
import app.tasks.FailureListener
import com.prinorel.sytenor.common.RTApplication
import com.google.android.gms.tasks.Task

class LastLocationListener(val lastLocationCallback: ActionDispatcher) :
    FailureListener,
    CompleteListener {

    override fun onComplete(task: Task<*>) {
        var any: Any? = null
        try {
            val value = task.result as Location?
            any = value
        } catch (e: Exception) {
            val message = "getLastLocation: OnCompleteListener: Caught exception: ${e.message}"
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(
                LocationTracker.TAG,
                message
            )
        }
        val lastLocation: Location? = any as Location?

        (lastLocationCallback.target as LocationTracker).lastLocation = lastLocation
        W8.d_2.b()
            .e(
                LocationUpdate(
                    location = lastLocation
                )
            )
    }

    override fun onFailure(e: Exception) {
        val message = "getLastLocation: OnFailureListener: Caught failure: ${e.message}"
        RTApplication.getInstance().crashlytics?.recordException(e)
        Log.e(
            LocationTracker.TAG,
            message
        )
        (lastLocationCallback.target as LocationTracker).lastLocation = null
        W8.d_2.b().e(
            LocationUpdate(
                null
            )
        )
    }


}
