/*
 * Records a short voice note for one booking, plays it back and hands it to VoiceNoteViewModel for
 * upload. The booking id comes from the arguments in onCreate. The record button runs the
 * RECORD_AUDIO permission flow, and only a grant reaches startAudioRecording, which writes an
 * MPEG-4/AAC file into a per-booking folder in the external cache; the view model holds that path.
 * stopAudioRecording ends the recorder and points the player at the file, and the positive button
 * submits it. Every teardown path releases the recorder, player and timer.
 */
package booking.voicenotes

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings

import app.booking3.BaseDialogFragment
import app.ui.lists.FunctionObserver

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.common.callbacks.RTBookingNotesSavedCallback
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import app.booking.tracking.CabTrackingFragment as RTInProgressBookingFragment
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.prinorel.sytenor.widgets.RTAudioVisualizationView
import com.prinorel.sytenor.widgets.RTMaterialButton

import app.booking.otp.BookingCountdownTimer as AutoStopTimer

import databinding.VoiceNoteBinding

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest

import app.booking.otp.BookingCountdownTimer as RecordingTimer

import app.analytics.AppUtils as FileUtils
import app.analytics.hideView as gone
import app.analytics.makeInvisible as invisible
import app.analytics.trackFragmentClick as logAnalyticsEvent
import app.analytics.trackFragmentScreen as logScreenView
import app.analytics.showView as visible

class VoiceNoteFragment : BaseDialogFragment() {

	/**
	 * Scoped by viewModels(), so bookingId, fileName, filePath and isRecording survive a
	 * configuration change while the views here are rebuilt.
	 */
	val viewModel: VoiceNoteViewModel by viewModels()
	/**
	 * Set only in onCreateView once every required view is found, and cleared at the end of
	 * onDestroyView; the !! uses elsewhere assume they run between those two points.
	 */
	var binding: VoiceNoteBinding? = null

	/**
	 * Created on the first recording and reused after reset(); stop, cancel, close and view
	 * teardown release it and set it back to null, so the next recording builds a new one.
	 */
	var recorder: MediaRecorder? = null
	/**
	 * Holds the coroutine that configures and starts the recorder; each start cancels any previous
	 * job before launching a new one.
	 */
	private var recordingJob: Job? = null
	val maxRecordingDurationMillis: Long = 30000 // 30 Seconds
	/**
	 * Chosen in onAttach: the parent fragment when it is one of the two cab-tracking screens,
	 * otherwise the host context.
	 */
	var cabTrackingListener: RTBookingNotesSavedCallback? = null

	/**
	 * Kept from showRationaleForPermissions so the rationale alert's positive button can call
	 * proceed() on that same pending request.
	 */
	var permissionRationale: PermissionRequest? = null
	/**
	 * Started after the recorder starts, and cancelled on every stop, cancel, close and view
	 * teardown.
	 */
	val autoStopTimer: AutoStopTimer = AutoStopTimer(this, 1)

	/**
	 * Registered as a property initializer because the Activity Result API requires registration
	 * before the fragment is started. Returning from the settings screen, whatever the result,
	 * re-runs the permission request, so a permission granted there starts recording at once.
	 */
	private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { _ ->
		requestRecordAudioPermission()
	})

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflate the layout
		val view = inflater.inflate(R.layout.fragment_voice_note, container, false)

		// Id of the view currently looked up, reported if it is missing
		var id = R.id.visualizerWaveformView
		// id tracks the view being looked up, so the exception after this block can name the first
		// missing one; any null lookup leaves bind@ early and falls through to the throw.
		run bind@{
			val visualizerWaveformView = ViewBindings.findChildViewById<RTAudioVisualizationView>(view, id) ?: return@bind
			id = R.id.bookingAudioPlayer
			val bookingAudioPlayer = ViewBindings.findChildViewById<RTAudioPlayer>(view, id) ?: return@bind
			id = R.id.buttonNegative
			val buttonNegative = ViewBindings.findChildViewById<RTMaterialButton>(view, id) ?: return@bind
			id = R.id.buttonPositive
			val buttonPositive = ViewBindings.findChildViewById<RTMaterialButton>(view, id) ?: return@bind
			id = R.id.imageButtonStartRecording
			val imageButtonStartRecording = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@bind
			id = R.id.imageButtonStopRecording
			val imageButtonStopRecording = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@bind
			id = R.id.groupExpandedRecordingActions
			val groupExpandedRecordingActions = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
			id = R.id.groupStopRecord
			val groupStopRecord = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
			id = R.id.imageViewMic
			val imageViewMic = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
			id = R.id.textViewRecord
			val textViewRecord = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
			id = R.id.textViewRecordingInstructionText
			val textViewRecordingInstructionText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
			id = R.id.textViewLoading
			// textViewLoading must be present in the layout, but it is not stored in the binding.
			ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
			id = R.id.viewAudioRecordBackground
			val viewAudioRecordBackground = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
			// The root must be a ConstraintLayout; any other root type throws ClassCastException
			// here.
			val layout = view as ConstraintLayout

			// Initialize binding with views
			val newBinding = VoiceNoteBinding(0)
			newBinding.visualizerWaveformView = visualizerWaveformView
			newBinding.bookingAudioPlayer = bookingAudioPlayer
			newBinding.buttonNegative = buttonNegative
			newBinding.buttonPositive = buttonPositive
			newBinding.imageButtonStartRecording = imageButtonStartRecording
			newBinding.imageButtonStopRecording = imageButtonStopRecording
			newBinding.groupExpandedRecordingActions = groupExpandedRecordingActions
			newBinding.groupStopRecord = groupStopRecord
			newBinding.imageViewMic = imageViewMic
			newBinding.textViewRecord = textViewRecord
			newBinding.textViewRecordingInstructionText = textViewRecordingInstructionText
			newBinding.viewAudioRecordBackground = viewAudioRecordBackground
			binding = newBinding
			return layout
		}
		// Reached only when a lookup returned null. id still holds that view's resource id, so a
		// layout lacking buttonPositive reports the resource name of buttonPositive.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}

	override fun onCreate(p0: Bundle?) {
		super.onCreate(p0)
		this.arguments?.let {
			// getInt returns 0 when booking_id is absent, so the view model then gets 0; bookingId
			// stays null only when there are no arguments at all.
			viewModel.bookingId = it.getInt("booking_id")
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Listeners for cancel, submit, and record buttons
		binding!!.run {
			// Does nothing until a recording has set fileName; a failed stop clears it, so submit
			// is ignored until a new recording succeeds.
			buttonPositive.setOnClickListener { viewModel.fileName?.let { viewModel.submitVoiceNote(it) } }
			buttonNegative.setOnClickListener { onCloseClicked() }

			// Start Recording
			imageButtonStartRecording.setOnClickListener { requestRecordAudioPermission() }
			imageButtonStopRecording.setOnClickListener { stopAudioRecording() }
			// Tapping the mic image acts as the cancel button and closes the dialog.
			imageViewMic.setOnClickListener { buttonNegative.performClick() }
		}

		viewModel.run {
			// The button is disabled while loading is true and enabled for false or null, so it
			// can't be pressed again during an upload.
			loadingState.observe(viewLifecycleOwner) { status ->
				binding?.buttonPositive?.isEnabled = status != true
			}
			messageEvent.observe(viewLifecycleOwner) { message ->
				Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
			}
			apiErrorsEvent.observe(viewLifecycleOwner) { message ->
				Toast.makeText(requireContext(), message.joinToString("\n"), Toast.LENGTH_SHORT).show()
			}
			networkError.observe(viewLifecycleOwner) { message ->
				Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
			}
			lazyEvent.observe(viewLifecycleOwner) { message ->
				Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
			}
			// Only an explicit true closes the dialog; false or null leaves it open for another
			// try.
			uploadStatus.observe(viewLifecycleOwner) { isUploaded ->
				if (isUploaded == true) dismiss()
			}
			errorMessage.observe(viewLifecycleOwner) { resId ->
				Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
			}
		}
		// The saved notes go to the screen that opened the dialog, which then closes (VoiceNoteObserver kind 5).
		viewModel.noteMessage.value.observe(viewLifecycleOwner, FunctionObserver(11, VoiceNoteObserver(this, 5)))
	}

	/**
	 * Dispatches the positive button of the three permission alerts by tag: retry the request,
	 * open the app's settings page, or continue the pending rationale request. Other tags are
	 * ignored.
	 */
	override fun onAlertPositive(tag: String) {
		when (tag) {
			"alert_key_permission_denied" -> {
				logAnalyticsEvent("DriverAudioScreen", "PositiveButtonPermissionDenied")
				requestRecordAudioPermission()
			}

			"alert_key_permission_never_ask_again" -> {
				logAnalyticsEvent("DriverAudioScreen", "PositiveButtonNeverAskAgain")
				// Opens this app's details page in system settings; permissionLauncher re-requests
				// the permission on return.
				permissionLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
			}

			"alert_key_permission_show_rationale" -> {
				logAnalyticsEvent("DriverAudioScreen", "PositiveButtonPermissionShowRationale")
				// Null when no rationale was shown by this fragment instance, in which case the
				// tap does nothing.
				permissionRationale?.proceed()
			}
		}
	}

	// Requests the record audio permission and starts recording once it is granted
	private fun requestRecordAudioPermission() {
		// A grant runs startAudioRecording. Otherwise the rationale, denied or never-ask-again
		// alert is shown, and its positive button comes back through onAlertPositive.
		constructPermissionsRequest(
			"android.permission.RECORD_AUDIO",
			onShowRationale = ::showRationaleForPermissions,
			onPermissionDenied = ::onPermissionDenied,
			onNeverAskAgain = ::onPermissionNeverAskAgain,
			requiresPermission = ::startAudioRecording
		).launch()
	}

	/**
	 * Called when user should be shown a rationale for the permission request.
	 *
	 * @param request request desired (has decisions to proceed or cancel).
	 */
	private fun showRationaleForPermissions(request: PermissionRequest) {
		// Stored before the alert appears so onAlertPositive can resume this request.
		permissionRationale = request
		AlertHandler.showAlert(
			CommonAlertDialog(
				title = getString(R.string.f_microphone_permission_title),
				message = getString(R.string.f_microphone_permission_rationale_message),
				positiveButtonTitle = getString(R.string.f_ok),
				tag = "alert_key_permission_show_rationale"
			)
		)
	}

	/**
	 * Called when a required permission has been denied previously by the user.
	 */
	private fun onPermissionDenied() {
		AlertHandler.showAlert(
			CommonAlertDialog(
				title = getString(R.string.f_microphone_permission_title_denied),
				message = getString(R.string.f_microphone_permission_denied_message),
				positiveButtonTitle = getString(R.string.f_ok).uppercase(),
				tag = "alert_key_permission_denied"
			)
		)
	}

	/**
	 * Called when a required permission has been denied permanently by the user, or with the
	 * "Don't ask again" option.
	 * For optional permission, consider not to ask the permission again.
	 */
	private fun onPermissionNeverAskAgain() {
		AlertHandler.showAlert(
			CommonAlertDialog(
				title = getString(R.string.f_microphone_permission_title_denied),
				message = getString(R.string.f_microphone_permission_never_ask_again_message),
				positiveButtonTitle = getString(R.string.f_ok_settings).uppercase(),
				tag = "alert_key_permission_never_ask_again"
			)
		)
	}

	/**
	 * Called once permissions required has been granted by the user.
	 */
	private fun startAudioRecording() {
		RecordingTimer(this, 1).cancel()
		recordingJob?.cancel()
		// Runs on the main thread in a scope not tied to the view lifecycle, so stopAudioRecording
		// cancels the job explicitly.
		recordingJob = CoroutineScope(Dispatchers.Main).launch {
			// Set first, because stopAudioRecording returns early without stopping or releasing
			// anything while this is false.
			viewModel.isRecording = true
			if (recorder == null) {
				recorder = MediaRecorder()
			}

			// reset() returns a reused recorder to its initial state so the configuration calls
			// below are accepted again.
			recorder?.reset() // Reset recorder to reinitialize
			// Keeps the screen awake while recording; stopAudioRecording clears the flag.
			requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

			// MediaRecorder needs this order: source, output format, encoder and its parameters,
			// output file, prepare, start. Calling them out of order throws IllegalStateException.
			recorder?.run {
				// Set up the recorder for MPEG_4 format and AAC audio encoder
				setAudioSource(MediaRecorder.AudioSource.MIC)
				setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
				setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
				// 64 * 1024 = 65 536 bits per second.
				setAudioEncodingBitRate(64 * 1024)
				setAudioSamplingRate(44100) // 44.1kHz - CD quality
				// Must run before setOutputFile, since it fills viewModel.filePath with the new
				// file's path.
				createRecordingFile()
				setOutputFile(viewModel.filePath)
				prepare()
				start()
			}
			autoStopTimer.start()
		}
	}

	// Picks a new file name until it does not clash with an existing file
	tailrec fun createRecordingFile() {
		// Creates the per-booking folder in the external cache if needed, before the file path is
		// built.
		val file = File(requireActivity().externalCacheDir, "/Voice Notes/${viewModel.bookingId}")
		if (!file.exists()) {
			file.mkdirs()
		}

		// Second-precision timestamp with English digits; booking 42 recorded at 14:05:09 gets a
		// name ending _42_yyyy-MM-dd-14-05-09.mp3 with that day's date.
		val timeStamp =
			SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss",
				Locale.ENGLISH
			).format(Date())
		// This name is also what the positive button later passes to submitVoiceNote.
		viewModel.fileName = "Voice_${viewModel.bookingId}_$timeStamp.mp3"
		viewModel.filePath = requireActivity().externalCacheDir?.absolutePath
		viewModel.filePath += "/Voice Notes/${viewModel.bookingId}/${viewModel.fileName}"

		// A clash with an existing regular file builds the name again. Because the timestamp
		// changes only once a second, the tail call, compiled to a loop, repeats until the clock
		// moves on. A directory with that name does not count as a clash.
		if (File(viewModel.filePath!!).exists()) {
			if (!File(viewModel.filePath!!).isDirectory) {
				createRecordingFile()
			}
		}
	}

	/**
	 * Called by the stop button and from onStop, so it also runs when nothing is recording.
	 */
	fun stopAudioRecording() {
		try {
			// The screen flag, timer and job are cleared before the isRecording check, so they are
			// reset even when no recording is active.
			requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
			RecordingTimer(this, 1).cancel()
			recordingJob?.cancel()
			recordingJob = null
			// Nothing is recording, for example onStop after a finished recording, so the recorder
			// and views are left as they are.
			if (viewModel.isRecording == false) return
			// Stop the recorder
			try {
				// stop() throws RuntimeException when no valid audio was captured, for example
				// when stopped right after start. The partial file is then deleted and its name
				// and path are cleared so it can't be submitted.
				recorder?.stop()
			} catch (e: RuntimeException) {
				RTApplication.instance.crashlytics?.recordException(e)
				Log.e(logTag, "stopAudioRecording: stop failed: ${e.message}")
				viewModel.filePath?.let { File(it).delete() }
				viewModel.filePath = null
				viewModel.fileName = null
			}
			viewModel.isRecording = false
			// Release the recorder
			recorder?.release()
			// Nulled after release so the next start builds a fresh recorder.
			recorder = null
			autoStopTimer.cancel()

			binding!!.run {
				// Show the recorded audio in the player
				bookingAudioPlayer.visible()
				buttonPositive.isEnabled = true
				buttonNegative.isEnabled = true
				groupStopRecord.gone()
				viewAudioRecordBackground.invisible()
				// After a failed stop, filePath is null and the player gets no source.
				viewModel.filePath?.let {
					bookingAudioPlayer.setAudioUrl(Uri.fromFile(File(it)).toString())
				}
				textViewRecord.text = getString(2131951694)
			}
		} catch (e: Exception) {
			val message = "stopAudioRecording: Caught Exception: ${e.message}"
			RTApplication.instance.crashlytics?.recordException(e)
			Log.e(logTag, message)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		try {
			// If the chosen object does not implement the callback, the ClassCastException is only
			// logged and cabTrackingListener stays null.
			cabTrackingListener = if (parentFragment !is RTInProgressBookingFragment
				&& parentFragment !is RTAdvancedCabTrackingFragment
			) {
				context as RTBookingNotesSavedCallback
			} else {
				parentFragment as RTBookingNotesSavedCallback
			}
		} catch (e: ClassCastException) {
			Log.d(logTag, "onAttach: ClassCastException: ${e.message}")
		} catch (e: Exception) {
			Log.d(logTag, "onAttach: Exception: ${e.message}")
		}
	}

	override fun onResume() {
		super.onResume()

		logScreenView("DriverAudioScreen")
	}

	/**
	 * Leaving the screen pauses playback and ends any recording, so recording does not go on in
	 * the background.
	 */
	override fun onStop() {
		super.onStop()

		// Stop audio player first
		binding!!.bookingAudioPlayer.pause()

		stopAudioRecording()
	}

	/**
	 * Cancelling the dialog frees the recorder, player and timer the same way onCloseClicked does.
	 */
	override fun onCancel(dialog: DialogInterface) {
		recorder?.release()
		recorder = null
		binding!!.bookingAudioPlayer.release()
		autoStopTimer.cancel()
		dismiss()
	}

	/** The binding under the name the record-permission callback (ActionHandler kind 3) reads. */
	val _binding: VoiceNoteBinding? get() = binding

	/** Feeds the recorder's level to the waveform view while recording (ActionHandler kind 3). */
	fun startAudioRecording2() {
		recordingJob?.cancel()
		recordingJob = CoroutineScope(Dispatchers.Main).launch {
			// Polls every 100 ms while isRecording. maxAmplitude is the peak since the previous
			// call, and 0 is used when no recorder exists.
			while (viewModel.isRecording) {
				binding?.visualizer?.run {
					amplitude = (recorder?.maxAmplitude ?: 0).toFloat()
					waveform.add(amplitude)
					invalidate()
				}
				delay(100)
			}
		}
	}

	/** The view model, as the record done / record again listener (VoiceNoteClickListener) reads it. */
	@JvmName("voiceNoteViewModel")
	fun getViewModel(): VoiceNoteViewModel = viewModel

	/** Closes the voice-note dialog. */
	fun dismissNotes() {
		dismissAllowingStateLoss()
	}

	/**
	 * Frees resources before dismiss(); onDestroyView later runs the same release and removes the
	 * booking's recordings.
	 */
	fun onCloseClicked() {
		recorder?.release()
		recorder = null
		binding!!.bookingAudioPlayer.release()
		autoStopTimer.cancel()
		dismiss()
	}

	/**
	 * Runs on every view teardown. The recordings folder is kept across a configuration change, so
	 * the view model's filePath still points to an existing file, and is deleted otherwise.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		try {
			recorder?.release()
			recorder = null
			binding!!.bookingAudioPlayer.release()
			autoStopTimer.cancel()
			if (!requireActivity().isChangingConfigurations) {
				FileUtils.deleteFolder(requireActivity(), "/Voice Notes/${viewModel.bookingId}/")
			}
		} catch (e: Exception) {
			val message = "onDestroyView: caught exception: ${e.message}"
			RTApplication.instance.crashlytics?.recordException(e)
			Log.e(logTag, message)
		}
		// Cleared last so the release calls above can still reach the player.
		this.binding = null
	}
}
