/*
 * Holds a support complaint form's state and runs its network calls. The chosen category, issue
 * ids, description and attachmentIds go into one request in submitComplaint. Attachments go in two
 * steps: uploadFile asks for a pre-signed upload URL for one file. onAwsUrlReceived collects those
 * URLs until their count matches the attachment list, then sends each file to the URL whose last
 * path segment matches its name. Each call first raises loadingState. onUploadFailed lowers it and
 * posts a message only once, tracked by errorShown.
 */
package app.support

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel as BaseSupportViewModel
import app.callbacks2.IssueFetchTask
import callbacks.SubmitComplaintCallback
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.requests.RTSubmitComplaintRequest
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import app.booking3.ObservableValue as MessageLiveEvent
import extensions.getRealPathFromURI
import java.io.File
import java.net.URI
import api.ApiClientHolder
import api.AttachmentCallback
import api.ErrorCallback
import api.ResponseErrorCallback
import app.dispatch.ActionDispatcher
import com.prinorel.sytenor.repository.network.requests.RTAwsUploadRequest
import app.network2.NetworkClients
import app.network2.NetworkState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

class SupportComplaintViewModel(application: Application) :
    BaseSupportViewModel(application) {
    var categoryId: Int? = null

    var description: String? = null

    val issueTypeProvider by lazy { MutableLiveData<List<RTSupportIssue>>() }

    val messageHelper by lazy { MessageLiveEvent<Int>() }

    var attachmentIds: ArrayList<RTAttachmentDetails>? = null

    var secondaryIssue: RTSupportIssue? = null

    var primaryIssue: RTSupportIssue? = null

    var isSubmitted: Boolean = false

    /**
     * Set only by onUploadFailed and never cleared in this class, so the failure message is posted
     * at most once per view model.
     */
    var errorShown: Boolean = false

    /**
     * Counts URL responses since the last full batch; it goes back to 0 when it reaches the
     * attachment count, or on the first upload failure.
     */
    var uploadedCount: Int = 0

    val attachmentsState: MutableLiveData<List<RTAttachmentDetails>> by lazy { MutableLiveData<List<RTAttachmentDetails>>() }

    /**
     * Gets every non-null pre-signed URL and is never cleared here, so later matching also scans
     * URLs from earlier batches.
     */
    val uploadedUrls: ArrayList<String> = ArrayList()

    fun getAttachments() = attachmentsState

    fun submitComplaint() {
        loadingState.value = true
        // Null fields go into the request as they are; the issues add only their ids.
        val request = RTSubmitComplaintRequest(
            attachmentIds,
            categoryId,
            primaryIssue?.id,
            description,
            secondaryIssue?.id
        )
        val submitCallback = SubmitComplaintCallback(this, 7)
        val client = NetworkState
        val errorCallback = ErrorCallback(submitCallback, 7)
        client.enqueueCall(NetworkClients.userService().submitComplaint(request), errorCallback)
    }

    /** Asks where to upload the attachment [fileName] of the complaint about booking [id]; the answer comes to onAwsUrlReceived. */
    fun uploadFile(id: Int, type: String, fileName: String) {
        loadingState.value = true
        NetworkState.enqueueCall(
            NetworkClients.userService().getPreSignedUploadUrl(RTAwsUploadRequest(id, fileName, type)),
            ResponseErrorCallback(ActionDispatcher(this, 10))
        )
    }

    override fun onAwsUrlReceived(awsS3UrlDetails: RTAwsUrlResponse) {
        // The count goes up before the null check. For example, with 3 attachments and one
        // response that has no URL, the count still reaches 3 but only 2 URLs are stored. The
        // attachment at index 2 then fails the index check and is not uploaded.
        uploadedCount++
        val preSignedUrl = awsS3UrlDetails.preSignedUrl
        if (preSignedUrl != null) {
            uploadedUrls.add(preSignedUrl)
        }
        val list = attachmentsState.value
        // Uploads start only once the count equals the list size exactly. If the list is null, the
        // count keeps growing.
        if (list != null && uploadedCount == list.size) {
            val attachments = attachmentsState.value
            if (attachments != null) {
                uploadedCount = 0
                attachments.forEachIndexed { index, attachmentDetails ->
                    if (index < uploadedUrls.size) {
                        // Pick the uploaded URL whose last path segment matches the attachment's file name
                        var uploadUrl = ""
                        // There is no break, so when several URLs match, the last match is used.
                        for (url in uploadedUrls) {
                            val segments = URI(url).path!!.split("/")
                            if (attachmentDetails.fileName.equals(segments.lastOrNull(), ignoreCase = true)) {
                                uploadUrl = url
                            }
                        }
                        val uploadCallback = IssueFetchTask(this, 6)
                        val applicationContext = RTApplication.getInstance().applicationContext
                        val fileUri = attachmentDetails.fileUri
                        if (fileUri != null) {
                            // If a URI cannot be turned into a path, that file is skipped without
                            // calling onUploadFailed.
                            val realPathFromUri = getRealPathFromURI(applicationContext, fileUri)
                            if (realPathFromUri != null) {
                                val file = File(realPathFromUri)
                                val body = file.asRequestBody(attachmentDetails.mimeType?.toMediaTypeOrNull())
                                val mimeType = attachmentDetails.mimeType
                                // If there is no MIME type, the file is not sent and the failure
                                // path runs.
                                if (mimeType != null) {
                                    NetworkState.uploadFile(
                                        mimeType,
                                        uploadUrl,
                                        body,
                                        AttachmentCallback(uploadCallback, attachmentDetails, 0)
                                    )
                                } else onUploadFailed(this)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onUploadFailed(viewModel: SupportComplaintViewModel) {
            // Loading is cleared on every failure, but the counter reset and the message happen
            // only the first time.
            viewModel.loadingState.value = false
            if (!viewModel.errorShown) {
                viewModel.uploadedCount = 0
                viewModel.messageHelper.value = 2131951992
                viewModel.errorShown = true
            }
        }
    }
}
