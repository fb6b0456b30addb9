package app.itembinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding for layout/item_footer_loader.xml. */
class FooterBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val pbFooterLoader: ProgressBar,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FooterBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FooterBinding {
            val root = inflater.inflate(R.layout.item_footer_loader, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FooterBinding {
            val pbFooterLoader = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.pb_footer_loader) ?: throw missing(rootView, R.id.pb_footer_loader)
            return FooterBinding(rootView as LinearLayout, pbFooterLoader)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
