/*
 * Extends the barteksc PDFView with two ways to open a document. loadPdf starts a background
 * thread running a TaskRunnable, which is given this view, the encoded content, and a
 * PdfLoadHandler. That handler is bound to the main looper and holds the load and error callbacks.
 * loadPdfFromUri instead configures the library's own builder directly.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import com.prinorel.sytenor.common.RTApplication
import app.ui2.PdfLoadHandler
import app.ui2.TaskRunnable
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import java.io.IOException
import java.io.InputStream

class RTPDFView(context: Context, attrs: AttributeSet?) : PDFView(context, attrs) {

    val logTag = RTPDFView::class.java.simpleName
    /**
     * Both start as null, and this class never assigns or reads them.
     */
    var inputStream: InputStream? = null
    var loadException: IOException? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun loadPdf(encodedContent: String, onLoadComplete: OnLoadCompleteListener, onError: OnErrorListener, shouldFitWidth: Boolean) {
        // Only failures while building the handler or starting the thread are caught here;
        // anything thrown later on the worker thread is outside this try. A caught exception is
        // recorded through crashlytics when the application instance has one, and is always
        // logged.
        try {
            val runnable = PdfLoadHandler(onError, this, shouldFitWidth, onLoadComplete, Looper.getMainLooper())
            val loadThread = Thread(TaskRunnable(this, encodedContent, runnable, 0))
            loadThread.start()
        } catch (e: Exception) {
            val messExc = "loadPdf: caught exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, messExc)
        }
    }

    fun loadPdfFromUri(uri: Uri, onLoadComplete: OnLoadCompleteListener, onError: OnErrorListener, shouldFitWidth: Boolean) {
        // The fit-width path shows only the first page as a static preview, with no swiping,
        // double-tap, scroll handle or annotation rendering. The other path opens the whole
        // document at page 0 with a default scroll handle.
        if (shouldFitWidth) {
            fromUri(uri)
                .pages(0)
                .enableSwipe(false)
                .enableDoubletap(false)
                .swipeHorizontal(false)
                .scrollHandle(null)
                .enableAnnotationRendering(false)
                .onLoad(onLoadComplete)
                .onError(onError)
                .load()
        } else {
            fromUri(uri)
                .defaultPage(0)
                .onLoad(onLoadComplete)
                .scrollHandle(DefaultScrollHandle(this.context))
                .onError(onError)
                .load()
        }
    }


}
