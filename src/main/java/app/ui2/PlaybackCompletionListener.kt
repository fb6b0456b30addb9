/*
 * Handles the end of playback for two screens chosen by kind: kind 0 treats its arguments as the
 * audio player view binding and player, and any other kind treats them as the booking tracking
 * binding and view model.
 */
package app.ui2

import android.media.MediaPlayer
import app.analytics.hideView
import app.analytics.showView
import com.prinorel.sytenor.databinding.ViewAudioPlayerBinding as RtAudioContainerBinding
import com.prinorel.sytenor.databinding.BookingTrackingBinding
import app.booking.tracking.CabTrackingViewModel
import com.prinorel.sytenor.widgets.RTAudioPlayer

class PlaybackCompletionListener(val kind: Int, val primary: Any, val secondary: Any) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        when (kind) {
            0 -> {
                val viewBinding = primary as RtAudioContainerBinding
                val audioPlayer = secondary as RTAudioPlayer
                // Resets the button image and clears the player's playing flag.
                viewBinding.ivAudioPlay.setImageResource(2131231415)
                audioPlayer.isPlaying = false
            }
            else -> {
                // These casts throw ClassCastException if primary and secondary do not match the
                // kind.
                val bookingTrackingBinding = primary as BookingTrackingBinding
                val viewModel = secondary as CabTrackingViewModel
                bookingTrackingBinding.ivVoiceNotesPause.hideView()
                bookingTrackingBinding.ivVoiceNotesPlay.showView()
            }
        }
    }
}
