/*
 * Turns fused location callbacks into app events for its ActivityStateUtils owner, sharing the
 * owner's lastLocation, firstFix and handler. Availability changes post a BooleanFlagHolder. Each
 * result cancels the owner's pending retries, sets RTApplication.lastKnownLocation, posts a
 * LocationUpdate on the first fix, and posts FareHelper only for a usable newer fix.
 */
package app.booking.callbacks

import android.location.Location
import android.os.SystemClock
import app.booking3.BooleanFlagHolder
import app.booking3.FareHelper
import app.booking3.LocationUpdate
import org.greenrobot.eventbus.EventBus as AppEventBus
import com.google.android.gms.location.LocationCallback
import com.prinorel.sytenor.common.RTApplication
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult

class LocationCallbackHandler(val owner: ActivityStateUtils): LocationCallback() {

    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        val isLocationAvailable: Boolean =
            locationAvailability.isLocationAvailable
        AppEventBus.getDefault().post(BooleanFlagHolder(isLocationAvailable))
    }

    override fun onLocationResult(locationResult: LocationResult) {
        // getOrNull makes an empty result list do nothing.
        var l = locationResult.locations.getOrNull(locationResult.locations.size - 1)

        l?.let {
            owner.handler?.removeCallbacksAndMessages(null);

            RTApplication.lastKnownLocation = it;

            if (owner.lastLocation == null || owner.firstFix) {
                AppEventBus.getDefault().post(LocationUpdate(it, 1));
                owner.firstFix = false;
            }

            val lastLocation: Location? = owner.lastLocation;

            var update = true;

            if (lastLocation != null) {
                val timeDelta: Long =
                    it.elapsedRealtimeNanos - lastLocation.elapsedRealtimeNanos;

                val isSignificantlyNewer = timeDelta > ActivityStateUtils.staleIntervalNanos;

                val isNewer = timeDelta > 0;

                // If the new location is from the future, don't use it until it catches up to system time.
                if (it.elapsedRealtimeNanos > SystemClock.elapsedRealtimeNanos()) {
                    update = false
                }

                // With staleIntervalNanos at 30 s: a fix 5 s newer with accuracy 50 updates; one
                // with accuracy 150 does not; an older one does not; one 40 s newer always does,
                // unless it lies ahead of the system clock.
                if (!isSignificantlyNewer && (!isNewer || !(it.accuracy <= 100))) {
                    update = false
                }
            }

            // The fix is stored even when no update is posted, so the next fix is compared with
            // this one.
            owner.lastLocation = it

            if (update) {
                AppEventBus.getDefault().post(FareHelper())
            }
        }
    }
}
