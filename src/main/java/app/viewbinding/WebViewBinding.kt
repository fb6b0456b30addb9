package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R

/** View binding of layout/web_view.xml: the root and the views its users read. */
class WebViewBinding(
    private val rootView: LinearLayout,
    val includeToolbar: ToolbarBinding,
    val webView: WebView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding {
            val root = inflater.inflate(R.layout.web_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): WebViewBinding {
            val includeToolbar = ToolbarBinding.bind(find<View>(rootView, R.id.include_toolbar))
            val webView = find<WebView>(rootView, R.id.webView)
            return WebViewBinding(rootView as LinearLayout, includeToolbar, webView)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
