package app.itembinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding for layout/item_history_header.xml. */
class HeaderItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvHistoryHeader: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderItemBinding {
            val root = inflater.inflate(R.layout.item_history_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HeaderItemBinding {
            val tvHistoryHeader = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_history_header) ?: throw missing(rootView, R.id.tv_history_header)
            return HeaderItemBinding(rootView as LinearLayout, tvHistoryHeader)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
