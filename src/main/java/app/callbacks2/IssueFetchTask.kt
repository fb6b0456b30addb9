/*
 * Routes callbacks from several sources to the one object held in target, choosing behaviour by
 * the runtime type of target and, for loaders, by kind. API results (success, error, validation
 * errors, cancel) go through if/when chains over view model types, and each branch forwards to the
 * view model. Built from views it is an activity's binding, with the toolbar as target. A
 * CountDownLatch target is released on success. Each method casts target to the type it
 * needs, so an instance only serves the callbacks that match what it was built with.
 */
package app.callbacks2

import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import listener.ClickListener as ApiCallback
import app.network.ToolbarBinding
import app.reportmail.ReportMailViewModel
import app.support.SupportComplaintViewModel
import app.support.issues.ChooseIssueViewModel
import app.dorlelor.ChooseRideViewModel
import support.subissues.SupportIssueViewModel
import support.tickets.TicketsViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTIssuesResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportTicketsResponse
import java.util.concurrent.CountDownLatch

/**
 * 多用途回调类：[kind] 决定 [target] 的类型以及各回调的行为。
 */
class IssueFetchTask(private val target: Any, private val kind: Int
) : ApiCallback {

    /** The toolbar of kind 0, the activity holder built from (layout, toolbar, frame). */
    val includeToolbar: ToolbarBinding
        get() = target as ToolbarBinding

    /**
     * Only the TextView is kept, as target with kind 1. The constructor below likewise keeps only
     * the toolbar, with kind 0.
     */
    constructor(layout: ConstraintLayout, textView: TextView) : this(textView, 1)
    constructor(layout: ConstraintLayout, toolbar: ToolbarBinding, frame: FrameLayout) : this(toolbar, 0)

    /**
     * 在问题获取失败时执行的回调。
     */
    override fun onError(errorMessage: String?) {
        // A target that matches none of the branches is left untouched. Inside each apply block,
        // unqualified calls resolve against the view model before this class.
        if (target is SupportIssueViewModel) {
            val viewModel = target
            viewModel.apply {
                postMessage(errorMessage)
            }
        } else if (target is SupportComplaintViewModel) {
            val viewModel = target
            viewModel.apply {
                // Every failure here goes to the upload-failure handler, and the message is not
                // passed on.
                SupportComplaintViewModel.onUploadFailed(this)
            }
        } else if (target is ReportMailViewModel) {
            val viewModel = target
            viewModel.apply {
                postMessage(errorMessage)
            }
        } else if (target is TicketsViewModel) {
            val viewModel = target
            viewModel.apply {
                postMessage(errorMessage)
            }
        } else if (target is ChooseIssueViewModel) {
            val viewModel = target
            viewModel.apply {
                postMessage(errorMessage)
            }
        } else if (target is ChooseRideViewModel) {
            val viewModel = target
            viewModel.apply {
                postMessage(errorMessage)
            }
        }
    }

    override fun onSuccess(successResponse: Any?) {
        // A latch target is counted down so that a waiting thread resumes, and the response is
        // ignored.
        if (target is CountDownLatch) {
            target.countDown()
        } else if (target is SupportIssueViewModel) {
            val support = target
            support.apply {
                // The unchecked cast throws ClassCastException if the response is of another type.
                // The branches below cast the same way to their own response type.
                support.handleIssuesResponse(successResponse as RTIssuesResponse)
            }
        } else if (target is SupportComplaintViewModel) {
            val support = target
            support.apply {
                // Each success counts one uploaded attachment. If attachmentsLiveData holds null,
                // the count grows but nothing is submitted.
                uploadedCount++
                if (attachmentsState.value != null) {
                    // 所有附件上传完成后，复制附件列表并重新发起请求
                    if (uploadedCount == attachmentsState.value!!.size) {
                        // With three attachments, the third success gives 3 == 3. The counter then
                        // resets for the next batch, pending update entries are cleared, and each
                        // attachment is copied into a new list before apiCall submits.
                        uploadedCount = 0
                        uploadedUrls.clear()
                        attachmentIds = attachmentsState.value?.map(RTAttachmentDetails::copyWithoutUri)?.let { ArrayList(it) }
                        submitComplaint()
                    }
                }
            }
        } else if (target is ReportMailViewModel) {
            val support = target
            support.apply {
                // Loading is turned off before the response is published, so observers of the
                // response see loading already false.
                loadingState.value = false
                errorsState.value = successResponse as RTCommonMessageResponse
            }
        } else if (target is TicketsViewModel) {
            val support = target
            support.apply {
                onTicketsLoaded(successResponse as RTSupportTicketsResponse)

            }
        } else if (target is ChooseIssueViewModel) {
            val support = target
            support.apply {
                handleIssuesResponse(successResponse as RTIssuesResponse)
            }
        } else if (target is ChooseRideViewModel) {
            val support = target
            support.apply {
                onBookingsLoaded(successResponse as RTBookingHistoryResponse)
            }
        }
    }

    override fun onErrors(validationErrors: ArrayList<*>) {
        // Validation errors take the same routing as onError.
        if (target is SupportIssueViewModel) {
            val support = target
            support.apply {
                postApiErrors(validationErrors)
            }
        } else if (target is SupportComplaintViewModel) {
            val support = target
            support.apply {
                SupportComplaintViewModel.onUploadFailed(this)
            }
        } else if (target is ReportMailViewModel) {
            val support = target
            support.apply {
                postApiErrors(validationErrors)
            }
        } else if (target is TicketsViewModel) {
            val support = target
            support.apply {
                postApiErrors(validationErrors)
            }
        } else if (target is ChooseIssueViewModel) {
            val support = target
            support.apply {
                postApiErrors(validationErrors)
            }
        } else if (target is ChooseRideViewModel) {
            val support = target
            support.apply {
                postApiErrors(validationErrors)
            }
        }
    }

    fun cancel() {
        // The routing matches onError, with onCancel in place of the error handler.
        when {
            target is SupportIssueViewModel -> {
                val support = target
                support.apply {
                    postCompleted()
                }
            }

            target is SupportComplaintViewModel -> {
                val support = target
                support.apply {
                    SupportComplaintViewModel.onUploadFailed(this)
                }
            }

            target is ReportMailViewModel -> {
                val support = target
                support.apply {
                    postCompleted()
                }
            }

            target is TicketsViewModel -> {
                val support = target
                support.apply {
                    postCompleted()
                }
            }

            target is ChooseIssueViewModel -> {
                val support = target
                support.apply {
                    postCompleted()
                }
            }

            target is ChooseRideViewModel -> {
                val support = target
                support.apply {
                    postCompleted()
                }
            }
        }
    }
}
