package app.booking.tracking

import androidx.constraintlayout.widget.ConstraintSet
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils.getWindowHeight as getDimenFromWindowHeight
import app.analytics.hideView
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.BookingTrackingBinding
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A custom pre draw listener - sets the bottom sheet peek height and the pin margin once the sheet has been measured
 */
class BookingSheetPreDrawListener(
    private val binding: BookingTrackingBinding,
    private val fragment: RTAdvancedCabTrackingFragment,
    private val sheetBehavior: BottomSheetBehavior<*>
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * Overriding onPreDraw method to update bottom sheet peek height and pin position
     */
    override fun onPreDraw(): Boolean {
        binding.apply {
            // Remove the listener to avoid multiple calls
            bottomSheetView.viewTreeObserver.removeOnPreDrawListener( this@BookingSheetPreDrawListener )

            // Update the peek height and collapse the sheet
            val peekHeight = (bottomSheetView.height + fragment.requireContext().resources.getDimensionPixelSize(R.dimen.offset_bottom_margin))
            sheetBehavior.peekHeight = peekHeight
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            binding.pinView.translationY = -45.0F
            val set = ConstraintSet()
            set.clone(rootLayout)
            val margin = getDimenFromWindowHeight(fragment.requireContext() as FragmentActivity) - peekHeight -
                fragment.requireContext().resources.getDimensionPixelSize(R.dimen.internal_margin)
            set.setMargin(R.id.iv_pine, ConstraintSet.TOP, margin)
            set.applyTo(rootLayout)
            rootLayout.setConstraintSet(null)
            rootLayout.requestLayout()
            hideView(nsvBookingDetails)
        }
        return true // Return true to process the current drawing pass
    }
}
