package app.contentbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.prinorel.sytenor.R

/** View binding for layout/layout_empty_view.xml. */
class LayoutEmptyViewBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val btnBookNow: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutEmptyViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutEmptyViewBinding {
            val root = inflater.inflate(R.layout.layout_empty_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): LayoutEmptyViewBinding {
            val btnBookNow = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btn_book_now) ?: throw missing(rootView, R.id.btn_book_now)
            return LayoutEmptyViewBinding(rootView as LinearLayout, btnBookNow)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
