/*
 * Handles the voice-note screen's two record buttons. Kind 0 is Done and any other kind is Record
 * again. Done submits the already uploaded note when isUploading is true, and otherwise uploads
 * the recorded file, but only once both the booking id and the file name are known. Record again
 * stops and hides the player and deletes the booking's voice-note folder, for example "/Voice
 * Notes/42/" for booking 42. It then clears isUploading so the next Done uploads again, and
 * restores the start-record controls with both buttons disabled.
 */
package booking.voicenotes

import android.view.View
import app.analytics.AppUtils
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.showGroup
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import com.prinorel.sytenor.R
import databinding.VoiceNoteBinding

class VoiceNoteClickListener(
    val fragment: VoiceNoteFragment,
    val binding: VoiceNoteBinding,
    kind: Int
) : SafeClickListener() {
    val kind: Int = kind

    override fun onSafeClick(view: View?) {
        when (kind) {
            0 -> {
                fragment.trackFragmentClick("DriverAudioScreen", "RecordDoneButton")
                // Resets playback so a later play starts from the beginning.
                binding.bookingAudioPlayer.pausedPosition = 0
                val viewModel = fragment.getViewModel()
                // A null isUploading counts as false and takes the upload branch.
                if (viewModel.isUploading == true) viewModel.submitUploadedNote(viewModel.uploadedNote)
                else viewModel.let {
                    val id = viewModel.bookingId
                    val fname = viewModel.fileName
                    fragment.let {
                        if (id != null && fname != null) viewModel.uploadVoiceNote(id, "booking_note", fname)
                    }
                }
            }

            else -> {
                fragment.trackFragmentClick("DriverAudioScreen", "RecordAgainButton")
                binding.bookingAudioPlayer.stop()
                binding.bookingAudioPlayer.let {
                    it.hideView()
                    it.pausedPosition = 0
                }
                val context = fragment.requireContext()
                AppUtils.deleteFolder(
                    context,
                    "/Voice Notes/" + fragment.getViewModel().bookingId + "/"
                )
                // Must be cleared together with the deleted folder, or Done would resubmit the
                // note that was uploaded earlier.
                fragment.getViewModel().isUploading = false
                binding.groupStartRecord.showGroup()
                binding.groupStopRecord.hideGroup()
                binding.recordDoneButton.isEnabled = false
                binding.recordAgainButton.isEnabled = false
                binding.viewAudioRecordBackground.showView()
                binding.recordStatusText.setText(fragment.getString(R.string.label_tap_to_record))
            }
        }
    }
}
