package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.prinorel.sytenor.widgets.RTAudioVisualizationView
import com.prinorel.sytenor.widgets.RTMaterialButton

/**
 * Holder of the voice-note dialog's views (layout fragment_voice_note). VoiceNoteFragment finds
 * each view and sets it here; kind tells which layout the holder was made for (0 = the dialog).
 * The record-again/done listener reads the same views under its own names.
 */
class VoiceNoteBinding(val kind: Int) {
    lateinit var visualizerWaveformView: RTAudioVisualizationView
    lateinit var bookingAudioPlayer: RTAudioPlayer
    lateinit var buttonNegative: RTMaterialButton
    lateinit var buttonPositive: RTMaterialButton
    lateinit var imageButtonStartRecording: ImageButton
    lateinit var imageButtonStopRecording: ImageButton
    lateinit var groupExpandedRecordingActions: Group
    lateinit var groupStopRecord: Group
    lateinit var imageViewMic: ImageView
    lateinit var textViewRecord: TextView
    lateinit var textViewRecordingInstructionText: TextView
    lateinit var viewAudioRecordBackground: View

    val groupStartRecord: Group get() = groupExpandedRecordingActions
    val recordDoneButton: RTMaterialButton get() = buttonPositive
    val recordAgainButton: RTMaterialButton get() = buttonNegative
    val recordStatusText: TextView get() = textViewRecord
    val btnSend: RTMaterialButton get() = buttonPositive
    val tvRecordingTime: TextView get() = textViewRecord
    val recordButton: ImageButton get() = imageButtonStartRecording
    val visualizer: RTAudioVisualizationView get() = visualizerWaveformView
}
