package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.slider.Slider
import com.prinorel.sytenor.R

// Binding of view_audio_player: play/pause button, loading spinner, seek slider, position and duration texts.
class ViewAudioPlayerBinding(
    private val rootView: LinearLayout,
    @JvmField val ivAudioPlay: ImageView,
    @JvmField val pbAudioPlay: ProgressBar,
    @JvmField val slider: Slider,
    @JvmField val tvPosition: TextView,
    @JvmField val tvDuration: TextView
) : ViewBinding {

    // The seek slider and the position text, under the names the playback listeners read them by
    val sliderBottom: Slider get() = slider
    val seekBar: Slider get() = slider
    val durationText: TextView get() = tvPosition

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewAudioPlayerBinding {
            val root = inflater.inflate(R.layout.view_audio_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewAudioPlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): ViewAudioPlayerBinding {
            var id = R.id.iv_audio_play
            val ivAudioPlay = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivAudioPlay != null) {
                id = R.id.pb_audio_play
                val pbAudioPlay = ViewBindings.findChildViewById<ProgressBar>(view, id)
                if (pbAudioPlay != null) {
                    id = R.id.slider
                    val slider = ViewBindings.findChildViewById<Slider>(view, id)
                    if (slider != null) {
                        id = R.id.tv_position
                        val tvPosition = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvPosition != null) {
                            id = R.id.tv_duration
                            val tvDuration = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvDuration != null) {
                                return ViewAudioPlayerBinding(view as LinearLayout, ivAudioPlay, pbAudioPlay, slider, tvPosition, tvDuration)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
