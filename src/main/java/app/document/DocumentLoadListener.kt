package app.document

import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.hideView
import app.analytics.showView
import app.loading.ProgressCallback
import app.loading.RunnableCallback
import com.prinorel.sytenor.databinding.ItemDocumentPagesBinding as d_2

class DocumentLoadListener(
    val binding: d_2,
) : ProgressCallback, RunnableCallback {

    override fun onImageLoaded() {
        val pbLoading = this.binding.c as ProgressBar
        hideView(pbLoading)
    }

    override fun onImageLoadFailed() {
        val pbLoading = this.binding.c as ProgressBar
        hideView(pbLoading)
        val tvLoadFailed = this.binding.e as TextView
        showView(tvLoadFailed)
    }
}
