/*
 * Android Handler that finishes loading a PDF on its looper after a background reader has stored a
 * stream or an exception on the view, as TaskRunnable kind 0 does. A message flagged is_error
 * passes the stored exception to the error callback. Otherwise it builds a load request from the
 * view's stream, either a fixed first-page preview when fitWidth is set or a full scrollable
 * document, and starts it.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.github.barteksc.pdfviewer.listener.OnErrorListener as ProgressCallback
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener as RunnableCallback
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle as PageScrollHandle
import com.prinorel.sytenor.widgets.RTPDFView

class PdfLoadHandler(
    private val errorCallback: ProgressCallback,
    private val view: RTPDFView,
    private val fitWidth: Boolean,
    private val renderCallback: RunnableCallback,
    looper: Looper
) : Handler(looper) {

    /**
     * Message.getData creates an empty bundle when none was attached, so a plain message reads
     * is_error as false and takes a load branch.
     */
    override fun handleMessage(msg: Message) {
        val bundle = msg.data
        if (bundle.getBoolean("is_error")) {
            val exception = view.loadException
            errorCallback.onError(exception)
        } else if (fitWidth) {
            val stream = view.inputStream
            val request = view.fromStream(stream)
            // Limits the document to its first page; together with the disabled gestures,
            // snapping, scroll handle and antialiasing, this gives a static preview.
            request.pages(0)
            request.enableSwipe(false)
            request.enableDoubletap(false)
            request.pageSnap(false)
            request.scrollHandle(null)
            request.enableAntialiasing(false)
            request.onLoad(renderCallback)
            // Rendering errors reach the same callback as stream-read errors.
            request.onError(errorCallback)
            request.load()
        } else {
            val stream = view.inputStream
            val request = view.fromStream(stream)
            // Opens on the first page but keeps every page, with a default scroll handle built
            // from the view's context.
            request.defaultPage(0)
            request.onLoad(renderCallback)
            val context = view.context
            request.scrollHandle(PageScrollHandle(context))
            request.onError(errorCallback)
            request.load()
        }
    }
}
