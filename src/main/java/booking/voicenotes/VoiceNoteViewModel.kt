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

	override fun onAwsUrlReceived(awsS3UrlDetails: RTAwsUrlResponse) {
		val preSignedUrl = awsS3UrlDetails.preSignedUrl
		val filePath = filePath

		val onResult = { isSuccess: Boolean ->
			if (isSuccess) {
				uploadStatus.value = true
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
			}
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

	companion object {
		/** Ends a failed upload: progress stops and the next submit uploads the note again. */
		@JvmStatic
		fun localClear(viewModel: VoiceNoteViewModel) {
			viewModel.loadingState.value = false
			viewModel.isUploading = false
		}
	}
}
