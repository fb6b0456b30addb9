package app.ui2

import com.google.android.material.slider.Slider
import com.prinorel.sytenor.databinding.ViewAudioPlayerBinding
import com.prinorel.sytenor.widgets.RTAudioPlayer

/**
 * Touch listener of the audio player's slider: while the thumb is dragged the progress updates
 * stop (they would move it back); on release playback goes to the chosen position, which is kept
 * as the paused position, and the updates start again.
 */
class CouponPaymentBinding(val binding: ViewAudioPlayerBinding, val audioPlayer: RTAudioPlayer) :
    Slider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
        audioPlayer.handler.removeCallbacks(audioPlayer.stopRunnable)
    }

    override fun onStopTrackingTouch(slider: Slider) {
        val position = slider.value.toInt()
        audioPlayer.mediaPlayer?.seekTo(position)
        audioPlayer.pausedPosition = position
        audioPlayer.handler.postDelayed(audioPlayer.stopRunnable, 0)
    }
}
