package com.prinorel.sytenor.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The waveform area of the voice-note dialog (layout fragment_voice_note); it shows while recording. */
class RTAudioVisualizationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var amplitude = 0f
    val spectrum = ArrayList<Float>()
    val waveform = ArrayList<Float>()
}
