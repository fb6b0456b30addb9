package binding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.widgets.RTPDFView
import com.prinorel.sytenor.widgets.RTZoomImageView

/**
 * View binding of layout/item_document_pages.xml (one ticket document: loading bar, PDF view,
 * load-failed text, zoomable image), which its adapter finds and hands in. c, d, e and f are the
 * same views by position.
 */
class DocumentBinding(
    private val rootView: ConstraintLayout,
    val pbLoading: ProgressBar,
    val pdfView: RTPDFView,
    val tvLoadFailed: TextView,
    val ivDocument: RTZoomImageView,
    val kind: Int
) : ViewBinding {

    val c: View get() = pbLoading
    val d: View get() = pdfView
    val e: View get() = tvLoadFailed
    val f: View get() = ivDocument

    override fun getRoot(): ConstraintLayout = rootView
}
