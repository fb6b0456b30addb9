package app.booking3

import android.app.Activity
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.support.AdditionalInformationFragment
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails

// Results of activities a fragment started; kind 11: a file picked for a support ticket is added to its attachments
class FragmentResultCallback(private val fragment: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val screen = fragment as AdditionalInformationFragment
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        val resolver = screen.requireContext().contentResolver
        var name: String? = uri.lastPathSegment
        var size: Long? = null
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { name = cursor.getString(it) }
                cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = cursor.getLong(it) }
            }
        }
        val attachment = RTAttachmentDetails(mimeType = resolver.getType(uri), fileName = name, fileSize = size, fileUri = uri)
        val attachments = ArrayList(screen.viewModel.getAttachments().value ?: emptyList())
        attachments.add(attachment)
        screen.viewModel.getAttachments().value = attachments
    }
}
