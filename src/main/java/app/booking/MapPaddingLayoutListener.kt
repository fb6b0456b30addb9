/*
 * Sets the map's bottom padding from the root layout's measured height on each global layout pass.
 * The first pass that finds the booking-type list visible stores that height in the view model and
 * offsets the map indicator and toolbar by it. It then centers the camera on the cached pickup, or
 * fetches the current location when the pickup has no coordinates. Every pass also lifts the
 * current-location button above the layout.
 */
package app.booking

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppContainer as CrashReporter
import app.databinding.BookingSheetBinding
import api.RemoteRequests
import app.viewbinding.ButtonsBinding

class MapPaddingLayoutListener(
        val rootLayout: ConstraintLayout,
        val binding: ButtonsBinding,
        val fragment: NearByCabsFragment,
        val bookingBinding: BookingSheetBinding) :
        ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val currentLocationButton = binding.ibCurrentLocation as ImageButton
        val indicatorView = binding.indicatorView as ImageView
        try {
            val mapHeight = rootLayout.measuredHeight
            val layoutParams = indicatorView.layoutParams as ConstraintLayout.LayoutParams
            val viewModel = fragment.viewModel

            // Only update if we haven't already set the padding
            if (viewModel.mapPaddingBottom == 0) {
                // A mapPaddingBottom of 0 is treated as not yet set, so this block runs only until
                // a nonzero height is stored. A measured height of 0 leaves it unset, and the
                // block repeats on the next layout pass.
                if (bookingBinding.rvBookingType.visibility == View.VISIBLE) {
                    viewModel.mapPaddingBottom = mapHeight
                    layoutParams.setMargins(0, 0, 0, mapHeight)
                    indicatorView.setLayoutParams(layoutParams)
                    fragment.toolbarBinding?.setPadding(0, 0, 0, mapHeight)
                    viewModel.isBookingSheetVisible = false
                    // Before the camera moves, the sheet is marked not visible and the pending
                    // refresh is cleared. With both pickup coordinates present, isFirstLoad2 is
                    // set and the camera moves there; otherwise the current location is fetched.
                    viewModel.pendingRefresh = false
                    val pickUpDetails = RemoteRequests.cacheHolder.pickupDetails
                    if (!pickUpDetails.latitude.isNullOrBlank() && !pickUpDetails.longitude.isNullOrBlank()) {
                        viewModel.isFirstLoad2 = true
                        fragment.moveCameraToCoordinates(pickUpDetails.latitude, pickUpDetails.longitude)
                    } else {
                        fragment.fetchCurrentLocation()
                    }
                }
            }

            // Always update button padding as it may have changed
            val currentLocationParams = currentLocationButton.layoutParams as ConstraintLayout.LayoutParams
            // The button margin is the measured height plus a dimension resource. It is recomputed
            // on every pass so the button follows the layout.
            currentLocationParams.setMargins(0, 0, 0, mapHeight +
                    fragment.requireActivity().getResources().getDimensionPixelSize(2131166032))
            currentLocationButton.setLayoutParams(currentLocationParams)
        } catch (e: Exception) {
            // The exception is recorded through the crash reporter when Crashlytics is available,
            // then logged. It never propagates out of the layout callback.
            val message = "updateMapPadding: Caught exception: ${e.message}"
            CrashReporter.getInstance().crashlytics?.recordException(e)
            Log.e(fragment.logTag, message)
        }
    }
}
