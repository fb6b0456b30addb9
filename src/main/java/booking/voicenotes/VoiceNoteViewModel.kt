package booking.voicenotes

import android.app.Application
import android.webkit.MimeTypeMap

import app.booking3.ObservableValue as SingleLiveEvent

import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTAddNotesRequest
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

import repository.NotesRepository
import repository.UploadRepository

import app.booking3.BaseViewModel
import app.booking.ui.RemoteNotificationData
import api.AddNotesApi

class VoiceNoteViewModel(application: Application) : BaseViewModel(application) {

	var bookingId: Int? = null
	var isRecording: Boolean = false
	var fileName: String? = null
	var filePath: String? = null
	val outputPath: String? get() = filePath
	var audioUrl: String? = null
	var isUploading: Boolean = false

	val uploadStatus: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent() }
	val errorMessage: SingleLiveEvent<Int> by lazy { SingleLiveEvent() }
	val networkError: SingleLiveEvent<String?> by lazy { SingleLiveEvent() }
	/** The notes of the booking after a note was added (RemoteNotificationData kind 9). */
	val noteMessage = lazy { SingleLiveEvent<Any?>() }

	override fun onAwsUrlReceived(awsS3UrlDetails: RTAwsUrlResponse) {
		val preSignedUrl = awsS3UrlDetails.preSignedUrl
		val filePath = filePath

		val onResult = { isSuccess: Boolean ->
			if (isSuccess) {
				submitUploadedNote(preSignedUrl)
			} else {
				onUploadFailure()
			}
		}
		if (filePath != null && preSignedUrl != null) {
			val file = File(filePath)
			val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
			val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
			val audio = file.asRequestBody(mimeType?.toMediaTypeOrNull())

			if (mimeType != null) {
				UploadRepository.api.uploadFile(mimeType, preSignedUrl, audio) { isSuccess ->
					onResult(isSuccess)

					// Delete temp file
					file.delete()
				}
			} else {
				onUploadFailure()

				// Delete temp file
				file.delete()
			}
		} else {
			onUploadFailure()
		}
	}

	private fun onUploadFailure() {
		loadingState.value = false
		errorMessage.value = R.string.f_something_went_wrong
	}

	fun submitVoiceNote(fileName: String) {
		// Show progress
		loadingState.value = true

		// Add Note
		val addNotesRequest = RTAddNotesRequest(fileName, "VOICE")
		NotesRepository.addNotes(bookingId, addNotesRequest) { awsUrlResponse ->
			if (awsUrlResponse != null) {
				onAwsUrlReceived(awsUrlResponse)
			} else {
				onUploadFailure()
			}
		}
	}

	/** The uploaded file's address, the voice note that is saved on the booking. */
	val uploadedNote: String? get() = audioUrl

	/** Uploads the recorded file under the given upload type; a done upload saves the note. */
	fun uploadVoiceNote(bookingId: Int, type: String, fileName: String) {
		this.bookingId = bookingId
		loadingState.value = true
		NotesRepository.addNotes(bookingId, RTAddNotesRequest(fileName, type)) { response ->
			if (response != null) onAwsUrlReceived(response) else onUploadFailure()
		}
	}

	/**
	 * Saves the uploaded voice note on the booking (v1/bookings/{id}/notes); the booking's notes come back in
	 * noteMessage (RemoteNotificationData kind 9). While isUploading, a retry saves it again without uploading.
	 */
	fun submitUploadedNote(note: String?) {
		loadingState.value = true
		audioUrl = note
		isUploading = true
		AddNotesApi.addNotes(bookingId, RTAddNotesRequest(note, "VOICE"), RemoteNotificationData(this, 9))
	}

	companion object {
		/** Ends a failed upload: progress stops and the next submit uploads the note again. */
		@JvmStatic
		fun localClear(viewModel: VoiceNoteViewModel) {
			viewModel.loadingState.value = false
			viewModel.isUploading = false
		}
	}
}
