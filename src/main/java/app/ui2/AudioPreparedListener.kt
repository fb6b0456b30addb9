/*
 * Sets up the audio player view once the MediaPlayer has prepared, swapping the progress indicator
 * for the play button and sizing the slider to the track length in milliseconds. A saved paused
 * position is restored when it lies within the track; otherwise the slider and position label
 * start at zero. Only after that does it post the player's stop runnable and attach the click,
 * change and touch listeners.
 */
package app.ui2

import android.media.MediaPlayer
import app.analytics.hideView
import app.analytics.showView
import com.prinorel.sytenor.databinding.ViewAudioPlayerBinding as RtAudioContainerBinding
import app.booking3.BookingHelper
import com.prinorel.sytenor.widgets.RTAudioPlayer
import kotlin.math.round
import app.ui2.ViewClickHandler as AudioClickListener

class AudioPreparedListener(val viewBinding: RtAudioContainerBinding, val audioPlayer: RTAudioPlayer) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        viewBinding.pbAudioPlay.hideView()
        viewBinding.ivAudioPlay.showView()
        viewBinding.sliderBottom.isEnabled = false

        val duration = mp.duration

        // For example, 125400 ms divides to 125.4, rounds to 125 and is multiplied back to 125000
        // ms.
        val secs = 1000
        viewBinding.sliderBottom.valueTo = duration.toFloat()
        // The duration label is rounded to whole seconds
        viewBinding.tvDuration.text = BookingHelper.formatMinutesSeconds((round(duration / secs.toDouble()) * secs).toLong())

        val pausedLong = audioPlayer.pausedPosition
        // A paused position of 0, or one past the duration, falls to the reset branch.
        if (pausedLong >= 1 && pausedLong <= duration) {
            // Resume from the position where playback was paused
            mp.seekTo(pausedLong)
            viewBinding.tvPosition.text = BookingHelper.formatMinutesSeconds(audioPlayer.pausedPosition.toLong())
        } else {
            viewBinding.sliderBottom.value = 0f
            viewBinding.tvPosition.text = BookingHelper.formatMinutesSeconds(0L)
        }

        // Even with zero delay the runnable is queued on the handler and runs after onPrepared
        // returns.
        audioPlayer.handler.postDelayed(audioPlayer.stopRunnable, 0)
        audioPlayer.binding.ivAudioPlay.setOnClickListener(AudioClickListener(0, audioPlayer, audioPlayer.binding))

        audioPlayer.binding.sliderBottom.addOnChangeListener(SliderChangeListener(audioPlayer))
        audioPlayer.binding.sliderBottom.addOnSliderTouchListener(
            CouponPaymentBinding(
                audioPlayer.binding,
                audioPlayer
            )
        )
    }
}
