/*
 * Recomputes map padding from the measured bottom layouts after each layout pass, choosing the
 * work by type. Type 0 pads the advanced tracking map for its bottom sheet and the optional
 * pre-assign panel. Type 1 repads the confirm ride map only on large height changes and refits the
 * camera to the shown markers. Any other type detaches a draw listener. Types 0 and 1 catch every
 * exception and log it, and type 1 also records it through the application's crash reporter.
 */
package app.booking.tracking

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.isNonEmptyList
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.databinding.ConfirmRideBinding
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import android.view.ViewTreeObserver.OnDrawListener
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.abs
import app.booking.tracking.CabTrackingViewModel as AnimationHolder

/**
 * A custom ViewTreeObserver.OnGlobalLayoutListener used by the tracking and confirm ride fragments
 * to keep the map padding in sync with the bottom layouts; the last type removes a draw listener from a view
 */
class LayoutListener(
    private val type: Int,
    private val first: Any,
    private val second: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Overriding the onGlobalLayout listener method to update the map padding bounds
     */
    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                val binding = first as RTAdvancedCabTrackingFragment
                val animcams = second as AnimationHolder

                val caughtException = try {
                    val bottomSheetHeight =
                        binding.getViewBinding().clAdvancedCabTracking.measuredHeight
                    // The pre-assign panel adds its height plus 24 only while VISIBLE; for
                    // example, a 500 px sheet with a visible 120 px panel gives 644, and the map's
                    // bottom padding becomes 668.
                    val buttonHeight = (binding.binding!!.clPreAssignDetails as ConstraintLayout).let {
                        val visibilityHeight = if (it.visibility == View.VISIBLE) {
                            it.measuredHeight + 24
                        } else 0
                        bottomSheetHeight + visibilityHeight
                    }
                    binding.map?.setPadding(
                        30,
                        animcams.topPadding.value.toInt() + 24,
                        30,
                        buttonHeight + 24
                    )
                    // Returning here skips the log below, which is reached only when the try block
                    // threw.
                    return
                } catch (e: Exception) {
                    e
                }
                Log.e(binding.logTag, "updateBounds: Caught exception: ${caughtException.message}")
            }
            1 -> {
                // Here first is the confirm ride binding and second is its fragment, the reverse
                // of the order that type 0 expects.
                val binding = first as ConfirmRideBinding
                val fragment = second as RTConfirmYourRideFragment

                try {
                    val bottomHeight = binding.bottomContainer.measuredHeight
                    val viewModel = fragment.getViewModel()
                    val threshold = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.offset_threshold_pixels)

                    // Only a change larger than the threshold repads and refits, so small layout
                    // jitter does not move the camera on every pass; for example, with a 16 px
                    // threshold a change from 600 to 610 is ignored, while 600 to 640 applies.
                    if (abs(bottomHeight - viewModel.pickupMinuteOffset) > threshold) {
                        // The new height is stored so that the next comparison is made against it.
                        viewModel.pickupMinuteOffset = bottomHeight
                        fragment.mapFragment?.googleMap?.setPadding(0, 200, 0, bottomHeight)

                        val mapFragment = fragment.mapFragment
                        if (mapFragment != null) {
                            val markerList = mapFragment.nearByCabMarkers
                            val boundsBuilder = LatLngBounds.Builder()
                            // Tracks whether any point was added, since
                            // LatLngBounds.Builder.build() throws when nothing was included.
                            var hasMarkers = false
                            mapFragment.pickupMarker?.let {
                                boundsBuilder.include(it.position)
                                hasMarkers = true
                            }
                            val cabsDetail = fragment.getViewModel().getCabsDetail()
                            // The drop-off marker is included when no cabs detail is available or
                            // when drop-off is required.
                            if (cabsDetail == null || cabsDetail.isDropOffRequired) {
                                mapFragment.dropoffMarker?.let {
                                    boundsBuilder.include(it.position)
                                    hasMarkers = true
                                }
                            }
                            mapFragment.stopMarker?.let {
                                boundsBuilder.include(it.position)
                                hasMarkers = true
                            }
                            for (marker in markerList) {
                                boundsBuilder.include(marker.position)
                                hasMarkers = true
                            }
                            if (hasMarkers) {
                                val bookingViewModel = fragment.getViewModel()
                                bookingViewModel.isBoundsSet = true
                                // With the flag set and no listed markers, centre on the source marker instead of fitting the bounds
                                if (bookingViewModel.isSingleLocation && !isNonEmptyList(markerList)) {
                                    val position = mapFragment.pickupMarker?.position
                                    if (position != null) {
                                        // Coordinates are passed as strings together with the map
                                        // fragment's current zoom level.
                                        mapFragment.animateCamera(
                                            position.latitude.toString(),
                                            position.longitude.toString(),
                                            mapFragment.zoomLevel
                                        )
                                    }
                                } else {
                                    fragment.zoomToBounds(boundsBuilder.build())
                                }
                            }
                        }
                        // Map initialisation runs only inside the changed-height branch, so it
                        // waits for the first pass whose height differs enough from the stored
                        // value.
                        if (!fragment.getViewModel().isMapInitialized) {
                            fragment.initializeMap()
                        }
                    }

                } catch (ex: Exception) {
                    val errorMessage = "updateMapPadding: Caught exception: ${ex.message}"
                    // When no crash reporter instance exists, only the log line below is written.
                    RTApplication.getInstance().crashlytics?.recordException(ex)
                    Log.e(fragment.logTag, errorMessage)
                }
            }

            else -> {
                (second as View).viewTreeObserver.removeOnDrawListener(first as OnDrawListener)
            }
        }
    }
}
