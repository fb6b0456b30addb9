package pdfcallbacks

import android.util.Log
import com.github.barteksc.pdfviewer.listener.OnErrorListener

/** Hears a PDF preview that failed to render (kind 22: a ticket attachment row); the row keeps its image. */
class PdfRenderCallback(private val kind: Int) : OnErrorListener {
    override fun onError(t: Throwable?) {
        Log.e("PdfRenderCallback", "kind $kind: PDF preview failed: ${t?.message}")
    }
}
