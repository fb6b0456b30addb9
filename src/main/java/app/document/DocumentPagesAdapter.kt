/*
 * Feeds a RecyclerView one page per URL, showing PDF URLs in an RTPDFView and all others in an
 * RTZoomImageView. onCreateViewHolder inflates the page layout and gathers its four child views
 * into a DocumentBinding. onBindViewHolder resets the loading and error views and picks the viewer
 * with AppUtils.isPdfUrl. It then hands the binding to a listener, so the load result can clear
 * the progress bar or reveal the error text.
 */
package app.document

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.analytics.hideView
import app.analytics.showView
import app.ui.clicks.ImageLoadListener
import app.core.AppContainer
import com.prinorel.sytenor.widgets.RTPDFView
import com.prinorel.sytenor.widgets.RTZoomImageView
import binding.DocumentBinding

class DocumentPagesAdapter(
    documentUrls: ArrayList<String>,
) : RecyclerView.Adapter<DocumentPageViewHolder>() {
    val documentUrls: List<String> = documentUrls

    override fun getItemCount(): Int {
        return this.documentUrls.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.context
    }

    override fun onBindViewHolder(viewHolder: DocumentPageViewHolder, i: Int) {
        // The URL comes from the holder's current binding position, not from the position argument
        // i.
        val url = documentUrls[viewHolder.bindingAdapterPosition]
        val binding = viewHolder.binding
        // Rows are recycled, so every bind restores the loading state: the progress bar is shown
        // and any earlier error text is hidden.
        showView(binding.c as ProgressBar)
        hideView(binding.e as TextView)
        val isPdf = AppUtils.isPdfUrl(url)
        val pdfView = binding.d as RTPDFView
        val imageView = binding.f as RTZoomImageView

        // Exactly one viewer is made visible per bind, so a recycled row never leaves the other
        // viewer showing its previous content.
        if (isPdf) {
            hideView(imageView)
            showView(pdfView)
            pdfView.loadPdf(url,
                DocumentLoadListener(binding),
                DocumentLoadListener(binding),
                false)
        } else {
            showView(imageView)
            hideView(pdfView)
            imageView.loadImage(url, ImageLoadListener(binding, 2))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DocumentPageViewHolder {
        val inflated = LayoutInflater.from(viewGroup.context).inflate(2131558698,
            viewGroup,
            false)
        // viewId always holds the ID of the lookup made last, so when a lookup returns null, the
        // exception below names the view that is missing.
        var viewId = 2131362896
        val progressBar = AppContainer.findChildView(inflated, viewId) as ProgressBar?
        if (progressBar != null) {
            viewId = 2131362932
            val pdfView = AppContainer.findChildView(inflated, viewId) as RTPDFView?
            if (pdfView != null) {
                viewId = 2131363411
                val loadFailedText = AppContainer.findChildView(inflated, viewId) as TextView?
                if (loadFailedText != null) {
                    viewId = 2131363781
                    val zoomImageView = AppContainer.findChildView(inflated, viewId) as RTZoomImageView?
                    if (zoomImageView != null) {
                        val documentPageBinding = DocumentBinding(
                            inflated as ConstraintLayout,
                            progressBar,
                            pdfView,
                            loadFailedText,
                            zoomImageView,
                            17
                        )
                        return DocumentPageViewHolder(documentPageBinding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflated.resources
            .getResourceName(viewId))
    }
}
