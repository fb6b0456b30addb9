/*
 * A view widget that plays a voice note from a URL, holding at most one MediaPlayer at a time. A
 * tap on the play button, wired by setAudioSource or setAudioUrl, calls playVoiceNote. That method
 * releases any earlier player, shows the progress bar, disables the slider and starts asynchronous
 * preparation, and the listener objects attached afterwards receive the prepared, completion and
 * error events together with this view. stop releases the player and clears any pending
 * stopRunnable from the main-thread handler, and pause records the position. mediaPlayer,
 * isPlaying and pausedPosition are public state that those listeners can read and change.
 */
package com.prinorel.sytenor.widgets

import app.analytics.makeInvisible
import app.analytics.showView
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.databinding.ViewAudioPlayerBinding
import app.runnables.RefreshTask
import app.ui2.AudioErrorListener
import app.ui2.AudioPreparedListener
import app.ui2.PlaybackCompletionListener

class RTAudioPlayer(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    val logTag = RTAudioPlayer::class.java.simpleName
    val binding = ViewAudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null when no player is held; each playVoiceNote replaces it, and stop sets it back to null
     * after release.
     */
    var mediaPlayer: MediaPlayer? = null
    var isPlaying = false
    /**
     * Milliseconds, as returned by MediaPlayer.currentPosition, captured by pause; it starts at
     * DEFAULT_VALUE, which is 0.
     */
    var pausedPosition = DEFAULT_VALUE

    /** The play button plays [voiceNoteUrl]. */
    fun setAudioSource(voiceNoteUrl: String) {
        binding.ivAudioPlay.setOnClickListener { playVoiceNote(voiceNoteUrl) }
    }

    fun playVoiceNote(voiceNoteUrl: String) {
        try {
            binding.pbAudioPlay.showView()
            binding.ivAudioPlay.makeInvisible()
            binding.slider.isEnabled = false

            // Releasing the previous player first keeps only one player alive, so a second tap
            // restarts the note with a fresh player.
            if (mediaPlayer != null) stop()
            val player = MediaPlayer()
            mediaPlayer = player
            val attributeBuilder = AudioAttributes.Builder()
            attributeBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA)
            player.setAudioAttributes(attributeBuilder.build())
            player.setDataSource(voiceNoteUrl)
            // Returns at once; readiness arrives later through the prepared listener, so the
            // spinner stays visible meanwhile.
            player.prepareAsync()
            mediaPlayer = player

            player.setOnPreparedListener(AudioPreparedListener(binding, this@RTAudioPlayer))
            mediaPlayer?.setOnCompletionListener(PlaybackCompletionListener(0, binding, this@RTAudioPlayer))
            mediaPlayer?.setOnErrorListener(AudioErrorListener(this@RTAudioPlayer))
        } catch (e: Exception) {
            val exceptionMessage = "prepare: Caught Exception:${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, exceptionMessage)
            stop()
            binding.pbAudioPlay.makeInvisible()
            binding.ivAudioPlay.showView()
            binding.slider.isEnabled = true
        }
    }

    /**
     * Works with no player held: the null-safe release is skipped, but the icon, the flag and the
     * pending runnable are still reset.
     */
    fun stop() {
        isPlaying = false
        binding.ivAudioPlay.setImageResource(R.drawable.ic_play)
        mediaPlayer?.release()
        mediaPlayer = null
        // Drops any pending post of stopRunnable, so it does not run after the player is released.
        handler.removeCallbacks(stopRunnable)
    }

    fun pause() {
        binding.ivAudioPlay.setImageResource(R.drawable.ic_play)
        if (isPlaying) {
            mediaPlayer?.pause()
            isPlaying = false
        }
        // Read even when nothing was playing; with no player, pausedPosition keeps its last value.
        mediaPlayer?.let { pausedPosition = it.currentPosition }
    }

    /** The recorded file to play: the play button starts it (playVoiceNote plays at once). */
    fun setAudioUrl(url: String) {
        binding.ivAudioPlay.setOnClickListener { playVoiceNote(url) }
    }

    /** Stops playback and frees the MediaPlayer. */
    fun release() = stop()

    /**
     * The rename avoids a JVM signature clash with View.getHandler, which this property's default
     * getter would otherwise hit.
     */
    @get:JvmName("getPlayerHandler")
    val handler: Handler = Handler(Looper.getMainLooper())
    val stopRunnable: Runnable = RefreshTask(this, 1)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
