/*
 * Reacts to bottom sheet state changes on the cab tracking screen by refreshing the fragment's
 * marker bounds, toggling the booking details scroll view and shifting the sheet view vertically
 * with short animations. Collapsing hides the details and pauses a playing voice note, dragging
 * shows them and stops the fragment's animations, and settling returns the offset to zero.
 */
package app.booking.tracking

import android.view.View
import android.view.animation.OvershootInterpolator
import app.analytics.hideView
import app.analytics.toBooleanOrFalse as isTrue
import app.analytics.showView
import com.prinorel.sytenor.databinding.BookingTrackingBinding
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

/**
 * A custom bottom sheet callback listener used to update the marker bounds on state changes
 */
class BookingSheetStateListener(
    private val binding: BookingTrackingBinding,
    private val fragment: RTAdvancedCabTrackingFragment
) : BottomSheetCallback() {

    /**
     * Slide offsets are ignored; all work happens on the discrete state changes below.
     */
    override fun onSlide(view: View, slideOffset: Float) {}

    /**
     * Handles view visibility and animations on state changes
     */
    override fun onStateChanged(view: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                fragment.setMarkerBounds()
                // Pauses only when a player exists and reports it is playing, so collapsing with
                // no audio loaded does nothing here.
                if (fragment.mediaPlayer?.isPlaying.isTrue()) fragment.pauseVoiceNotesAudio()
                hideView( binding.nsvBookingDetails ) // Hide nested scroll view
                view.animate().translationY(-45F).setDuration(300L)
                    .setInterpolator(OvershootInterpolator())
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                fragment.setMarkerBounds()
                view.animate().translationY(25F).setDuration(300L)
                    .setInterpolator(OvershootInterpolator())
            }

            BottomSheetBehavior.STATE_SETTLING -> { view.animate().translationY(0F) }

            BottomSheetBehavior.STATE_DRAGGING -> {
                showView(binding.nsvBookingDetails)
                fragment.stopAnimations()
            }
        }
    }
}
