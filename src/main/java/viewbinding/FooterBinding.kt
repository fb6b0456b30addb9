package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/footer_no_more_items.xml.
class FooterBinding(
    val root: LinearLayout,
    val tvFooter: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FooterBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FooterBinding {
            val view = inflater.inflate(R.layout.footer_no_more_items, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FooterBinding {
            val tvFooter = required<TextView>(view, R.id.tv_footer)
            return FooterBinding(view as LinearLayout, tvFooter)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
