/*
 * Turns a PDF view's load-complete and error callbacks into view changes on a DocumentBinding.
 * Both paths hide the ProgressBar held in c, and only failure also shows the TextView held in e.
 */
package app.document

import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.hideView
import app.analytics.showView
import com.github.barteksc.pdfviewer.listener.OnErrorListener as RunnableCallback
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener as ProgressCallback
import binding.DocumentBinding

class DocumentLoadListener(
    val binding: DocumentBinding,
) : ProgressCallback, RunnableCallback {

    /**
     * The page count is ignored; completion only ends the loading state.
     */
    override fun loadComplete(nbPages: Int) = onImageLoaded()

    override fun onError(t: Throwable?) = onImageLoadFailed()

    fun onImageLoaded() {
        val pbLoading = this.binding.c as ProgressBar
        hideView(pbLoading)
    }

    fun onImageLoadFailed() {
        val pbLoading = this.binding.c as ProgressBar
        hideView(pbLoading)
        val tvLoadFailed = this.binding.e as TextView
        showView(tvLoadFailed)
    }
}
