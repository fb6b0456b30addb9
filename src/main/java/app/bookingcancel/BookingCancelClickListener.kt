/*
 * Handles clicks for the close icon (kind 0) and the wait-for-driver button (any other kind) of
 * the cancel dialog. Each logs its own click event name, hides the keyboard through the reasons
 * list view, then dismisses the dialog.
 */
package app.bookingcancel

import android.view.View
import app.analytics.hideKeyboardFromFragment
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import com.prinorel.sytenor.databinding.FragmentBookingCancelBinding as TaskQueue

class BookingCancelClickListener(private val fragment: BookingCancelFragment, private val binding: TaskQueue, private val kind: Int) : SafeClickListener() {
    override fun onSafeClick(view: View?) {
        when (kind) {
            0 -> { fragment.trackFragmentClick("BookingCancelScreen", "DismissBookingCancelPopupSelected"); fragment.hideKeyboardFromFragment(binding.rvBookingCancelReasons); fragment.dismissFragment() }
            else -> { fragment.trackFragmentClick("BookingCancelScreen", "WaitForDriverButton"); fragment.hideKeyboardFromFragment(binding.rvBookingCancelReasons); fragment.dismissFragment() }
        }
    }
}
