/*
 * Routes each value emitted by the cancel view model's observable fields to the matching reaction
 * on the fragment. The kind fixed at construction picks the reaction, and
 * BookingCancelFragment.onViewCreated sets it from 0 to 4, one per observed field.
 */
package app.bookingcancel

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import kotlin.jvm.internal.Lambda

class BookingCancelCallbacks(private val fragment: BookingCancelFragment, private val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Kinds: 0 turns the loading overlay on or off, 1 shows a message, 2 shows a list of API
        // errors, 3 shows the completion message, and any other kind shows the block alert dialog.
        // That dialog's key makes the fragment call cancelBooking(true) on its positive button and
        // dismiss on its negative button.
        when (kind) {
            0 -> { if ((p1 as Boolean)) fragment.setLoadingOverlay(true) else fragment.setLoadingOverlay(false) }
            1 -> fragment.showErrorMessage(p1 as String?)
            2 -> fragment.showApiErrors(p1 as List<RTErrorResponse>)
            // The cast needs a non-null Boolean, but its value is not used; only its arrival
            // triggers the default message.
            3 -> { p1 as Boolean; fragment.showDefaultMessage() }
            else -> { val msg = p1 as String; DialogHelper.showAlertDialog(fragment.requireAppContext() as FragmentActivity, msg, showNegativeButton = true, positiveButtonText = fragment.getString(R.string.ok), negativeButtonText = fragment.getString(R.string.cancel), alertKey = "alert_key_booking_cancel_restriction", isDismissable = true) }
        }
    }
}
