package app.ui2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.pdfcallbacks.ProgressCallback
import app.pdfcallbacks.RunnableCallback
import app.pdfview.PdfLoadRequest
import app.scroll.PageScrollHandle
import app.coupon.MapUiSettings
import com.prinorel.sytenor.widgets.RTPDFView

class PdfLoadHandler(
    private val errorCallback: ProgressCallback,
    private val view: RTPDFView,
    private val fitWidth: Boolean,
    private val renderCallback: RunnableCallback,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        val bundle = msg.data
        if (bundle.getBoolean("is_error")) {
            val exception = view.loadException
            errorCallback.onError()
        } else if (fitWidth) {
            val stream = view.inputStream
            val source = MapUiSettings()
            source.inputStream = stream
            val request = PdfLoadRequest(view, source)
            request.pages = intArrayOf(0)
            request.swipeEnabled = false
            request.doubleTapEnabled = false
            request.pageSnap = false
            request.scrollHandle = null
            request.antialiasing = false
            request.renderCallback = renderCallback
            request.errorCallback = errorCallback
            request.load()
        } else {
            val stream = view.inputStream
            val source = MapUiSettings()
            source.inputStream = stream
            val request = PdfLoadRequest(view, source)
            request.defaultPage = 0
            request.renderCallback = renderCallback
            val context = view.context
            request.scrollHandle = PageScrollHandle(context)
            request.errorCallback = errorCallback
            request.load()
        }
    }
}
