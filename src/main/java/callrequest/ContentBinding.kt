package callrequest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/contact_support.xml: the call-request reasons, the request button and the close icon. */
class ContentBinding(
    private val rootView: LinearLayout,
    val closeButton: View,
    val recyclerView: RecyclerView,
    val requestButton: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContentBinding {
            val root = inflater.inflate(R.layout.contact_support, parent, false)
            if (attachToParent) parent?.addView(root)
            return ContentBinding(root as LinearLayout, find(root, R.id.iv_close_call_request), find(root, R.id.rv_call_request_reasons), find(root, R.id.btn_request_call))
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
