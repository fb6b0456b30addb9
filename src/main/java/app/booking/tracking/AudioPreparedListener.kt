/*
 * When the MediaPlayer is prepared, clears the voice-note loading state: the progress bar becomes
 * invisible, the pause icon hidden and the play icon shown.
 */
package app.booking.tracking

import android.media.MediaPlayer
import app.analytics.hideView
import app.analytics.makeInvisible
import app.analytics.showView
import com.prinorel.sytenor.databinding.BookingTrackingBinding

class AudioPreparedListener(private val binding: BookingTrackingBinding) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        binding.apply {
            pbAudioPlay.makeInvisible()
            hideView(ivVoiceNotesPause)
            showView(ivVoiceNotesPlay)
        }
    }
}
