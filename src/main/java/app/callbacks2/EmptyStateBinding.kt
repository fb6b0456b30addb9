/*
 * Adapts one held object, task, to many callback and factory interfaces, with kind choosing
 * between variants where a method has more than one. API results are forwarded to the support,
 * tickets or complaint view model. Built from views it is a binding: the empty-state layout
 * (kind 1) or an activity's toolbar (kind 0). Each method casts task to the type it needs, so an
 * instance only works for the methods that match how it was constructed.
 */
package app.callbacks2

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import listener.ClickListener as ApiCallback
import app.network.ToolbarBinding
import app.help.SupportViewModel
import app.support.SupportComplaintViewModel
import support.tickets.TicketsViewModel
import com.prinorel.sytenor.repository.network.responses.RTHelpAndSupportResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportTicketsResponse

class EmptyStateBinding(private val task: Any, private val kind: Int) : ApiCallback {

    /** The empty-state layout of kind 1 (built from that layout and 1). */
    val root: ConstraintLayout
        get() = task as ConstraintLayout

    /** The toolbar of kind 0, the activity holder built from (layout, toolbar, frame). */
    val includeToolbar: ToolbarBinding
        get() = task as ToolbarBinding

    /**
     * Only the TextView is kept, with kind 2. The three-view constructor below keeps only the
     * toolbar, with kind 0.
     */
    constructor(layout: ConstraintLayout, textView: TextView) : this(textView, 2)

    constructor(layout: ConstraintLayout, toolbar: ToolbarBinding, frame: FrameLayout) : this(toolbar, 0)

    /**
     * 请求成功时调用此回调，传递响应数据。
     *
     * @param successResponse 响应对象。
     */
    override fun onSuccess(successResponse: Any?) {

        // Only these three view models are handled, and any other task is ignored. Loading is
        // cleared before the response is published.
        if (task is SupportViewModel) {
            val viewModel = task
            viewModel.apply {
                loadingState.value = false
                ticketsState.value =
                    successResponse as RTHelpAndSupportResponse
            }
        } else if (task is TicketsViewModel) {
            val viewModel = task
            viewModel.apply {
                onTicketsLoaded(successResponse as RTSupportTicketsResponse)
            }
        } else if (task is SupportComplaintViewModel) {
            val viewModel = task
            viewModel.apply {
                postCompleted()
            }
        }
    }

    /**
     * 当数据获取遇到错误消息时调用此回调。
     *
     * @param errorMessage 数据获取错误消息。
     */
    override fun onError(errorMessage: String?) {
        if (task is SupportViewModel) {
            val viewModel = task
            viewModel.apply {
                // SupportViewModel has no network error flag: only the message is forwarded, as in
                // the branches below.
                postMessage(errorMessage)
            }
        } else if (task is TicketsViewModel) {
            val viewModel = task
            viewModel.apply {
                postMessage(errorMessage)
            }
        } else if (task is SupportComplaintViewModel) {
            val viewModel = task
            viewModel.apply {
                postMessage(errorMessage)
            }
        }
    }

    /**
     * 当数据获取遇到验证错误时调用此回调。
     *
     * @param validationErrors 数据获取验证错误。
     */
    override fun onErrors(validationErrors: ArrayList<*>) {
        // Validation errors go to each view model as API errors.
        if (task is SupportViewModel) {
            val viewModel = task
            viewModel.apply {
                postApiErrors(validationErrors)
            }
        } else if (task is TicketsViewModel) {
            val viewModel = task
            viewModel.apply {
                postApiErrors(validationErrors)
            }
        } else if (task is SupportComplaintViewModel) {
            val viewModel = task
            viewModel.apply {
                postApiErrors(validationErrors)
            }
        }
    }

    /**
     * 请求被取消时调用此回调。
     */
    fun cancel() {
        // Notifies the view model that the request was cancelled.
        if (task is SupportViewModel) {
            val viewModel = task
            viewModel.apply {
                postCompleted()
            }
        } else if (task is TicketsViewModel) {
            val viewModel = task
            viewModel.apply {
                postCompleted()
            }
        } else if (task is SupportComplaintViewModel) {
            val viewModel = task
            viewModel.apply {
                postCompleted()
            }
        }
    }


}
