package upcoming

import android.content.Context
import android.content.res.Resources
import detaillayouts.BookingDetailsBinding

/**
 * The upcoming booking screen as BookingUiLambda case 7 (its booking observer) uses it; the screen
 * itself is not in this tree (the manage-booking screen shows booking.detail.BookingDetailFragment).
 */
interface UpcomingBookingFragment {
    val binding: BookingDetailsBinding?
    val logTag: String
    val resources: Resources
    fun getViewModel(): UpcomingBookingViewModel
    fun requireContext(): Context
    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
}
