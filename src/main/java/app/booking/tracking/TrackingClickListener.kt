package app.booking.tracking

import android.view.View
import androidx.core.os.bundleOf
import app.analytics.showDialogInChildFragment
import app.text.StringUtils
import booking.voicenotes.DriverNoteFragment
import booking.voicenotes.VoiceNoteFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment

/**
 * Clicks of the tracking sheet: 0 close (collapse the sheet), 1 contact the driver (the call-request reasons, then
 * the call-request dialog), 2 share the ETA, 3 back, 4 share the booking, 5 cancel the ride (the cancel reasons,
 * then the cancel dialog), 6 call and 7 message the driver, 8 a text note and 9 a voice note for the driver (the
 * note dialogs, over this screen, which they tell the saved notes), 10 the SOS alert (v1/sos/alert; its answer is
 * shown as the screen's messages are).
 */
class TrackingClickListener(private val fragment: RTAdvancedCabTrackingFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            1 -> viewModel.fetchCallRequestReasons()
            2 -> fragment.showShareRideDetails(viewModel.bookingId, true)
            3 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            4 -> fragment.showShareRideDetails(viewModel.bookingId, false)
            5 -> viewModel.fetchCancelReasons()
            6 -> fragment.openDialer(viewModel.phoneNumber)
            8, 9 -> {
                fragment.pauseVoiceNotesAudio()
                val note = if (kind == 8) DriverNoteFragment() else VoiceNoteFragment()
                note.arguments = bundleOf("booking_id" to viewModel.bookingId,
                    "add_text_notes" to viewModel.cabTrackingResult.value?.notes?.textNote)
                fragment.showDialogInChildFragment(note)
            }
            10 -> viewModel.sendSosAlert()
            else -> viewModel.phoneNumber?.let { StringUtils.sendMessageIntent(fragment.requireContext(), it) }
        }
    }
}
