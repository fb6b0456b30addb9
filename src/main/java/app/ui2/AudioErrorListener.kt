/*
 * Logs MediaPlayer errors under the player's log tag without handling them.
 */
package app.ui2

import android.media.MediaPlayer
import android.util.Log
import com.prinorel.sytenor.widgets.RTAudioPlayer

class AudioErrorListener(val audioPlayer: RTAudioPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.d(audioPlayer.logTag, "MediaPlayer : setOnErrorListener")
        // False reports the error unhandled, so the completion listener then runs.
        return false
    }
}
