/*
 * Maps each observed value for VoiceNoteFragment to a UI action chosen by kind. Kinds 0 to 3 show
 * loading, errors and the default message, 4 shows a string resource, 5 delivers saved notes and
 * closes, and any other kind shows a toast.
 */
package booking.voicenotes

import androidx.fragment.app.FragmentActivity
import app.analytics.showToast
import com.prinorel.sytenor.repository.network.responses.RTBookingNotes

class VoiceNoteObserver(
    val fragment: VoiceNoteFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.setLoadingOverlay(value as Boolean)
            1 -> fragment.showErrorMessage(value as String?)
            2 -> fragment.showApiErrors(value as List<String>)
            // The cast only asserts that the value is a Boolean, because the message shown does
            // not depend on it.
            3 -> { value as Boolean; fragment.showDefaultMessage() }
            // The number is treated as a string resource id and resolved before it is displayed.
            4 -> fragment.showErrorMessage(fragment.getString((value as Number).toInt()))
            5 -> {
                fragment.cabTrackingListener?.saveBookingNotes(value as RTBookingNotes)
                fragment.dismissNotes()
            }
            else -> (fragment.requireContext() as FragmentActivity).showToast((value as Number).toInt())
        }

    }
}
