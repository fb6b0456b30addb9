/*
 * Moves the cab marker from a start position and rotation toward a target location by blending the
 * two over a 10000 ms span, reposting itself on the owning fragment's animation handler every 16
 * ms. Each run measures the time since startTime, so a late frame jumps ahead rather than slowing
 * the move.
 */
package app.booking.tracking

import android.os.SystemClock
import android.view.animation.LinearInterpolator
import app.booking.ui2.BaseTrackingFragment
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.repository.network.responses.RTLocationData
import com.google.android.gms.maps.model.LatLng
import app.booking.tracking.CabTrackingViewModel as AnimationHolder

class CabMoveRunnable(
    private val startLatLng: LatLng?,
    private val startTime: Long,
    private val interpolator: LinearInterpolator,
    private val toP: RTLocationData,
    private val startRotation: Float?,
    private val animateCams: AnimationHolder,
    private val fragment: BaseTrackingFragment,
    private val type: Int
) : Runnable {

    override fun run() {
        // With no start position nothing moves and the runnable is not reposted.
        startLatLng?.let { fromPos ->

            val elapsed = SystemClock.uptimeMillis() - startTime
            // Example: 2500 ms elapsed gives t = 0.25, so the latitude becomes 0.25 of the target
            // plus 0.75 of the start.
            val t = elapsed.toFloat() / 10000
            val progress = interpolator.getInterpolation(t).toDouble()

            val lng = progress * toP.longitude + (1 - progress) * fromPos.longitude
            val lat = progress * toP.latitude + (1 - progress) * fromPos.latitude
            val brng = (progress * toP.bearing + (1 - progress) * startRotation!!).toFloat()

            animateCams.cabMarker?.position = LatLng(lat, lng)
            animateCams.cabMarker?.rotation = brng

            if (progress <= 1.0) {
                if (type == 0) (fragment as RTAdvancedCabTrackingFragment)
                    .animationHandler.postDelayed(this, 16L)
                else (fragment as CabTrackingFragment)
                    .animationHandler.postDelayed(this, 16L)
            }
        }
    }
}
