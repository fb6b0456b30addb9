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

/** View binding for layout/view_audio_player.xml. */
class ViewAudioPlayerBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivAudioPlay: ImageView,
    @JvmField val pbAudioPlay: ProgressBar,
    @JvmField val slider: Slider,
    @JvmField val tvPosition: TextView,
    @JvmField val tvDuration: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** The seek bar, as the playback listeners read it. */
    val sliderBottom: Slider get() = slider

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewAudioPlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewAudioPlayerBinding {
            val root = inflater.inflate(R.layout.view_audio_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ViewAudioPlayerBinding {
            val ivAudioPlay = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_audio_play) ?: throw missing(rootView, R.id.iv_audio_play)
            val pbAudioPlay = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.pb_audio_play) ?: throw missing(rootView, R.id.pb_audio_play)
            val slider = ViewBindings.findChildViewById<Slider>(rootView, R.id.slider) ?: throw missing(rootView, R.id.slider)
            val tvPosition = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_position) ?: throw missing(rootView, R.id.tv_position)
            val tvDuration = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_duration) ?: throw missing(rootView, R.id.tv_duration)
            return ViewAudioPlayerBinding(rootView as LinearLayout, ivAudioPlay, pbAudioPlay, slider, tvPosition, tvDuration)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
