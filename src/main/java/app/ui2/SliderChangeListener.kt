/*
 * Seeks the player's media player to the slider's value whenever the user moves the slider, with
 * the float truncated to an int, so 1234.9 seeks to 1234. An exception from the seek is logged and
 * recorded with the crash reporter instead of being thrown.
 */
package app.ui2

import android.util.Log
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.google.android.material.slider.Slider

class SliderChangeListener(val audioPlayer: RTAudioPlayer) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Value changes made from code skip the seek entirely.
        if (fromUser) {
            try {
                audioPlayer.mediaPlayer?.seekTo(value.toInt())
            } catch (e: Exception) {
                val message = "addOnChangeListener: Caught Exception:" + e.message
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e(audioPlayer.logTag, message)
            }
        }
    }
}
