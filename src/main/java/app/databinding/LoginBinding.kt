package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R

/** View binding of layout/login.xml: the root and the views its users read. */
class LoginBinding(
    private val rootView: LinearLayout,
    val includeToolbar: ToolbarBinding,
    val fragmentContainer: FrameLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginBinding {
            val root = inflater.inflate(R.layout.login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): LoginBinding {
            val includeToolbar = ToolbarBinding.bind(find<View>(rootView, R.id.include_toolbar))
            val fragmentContainer = find<FrameLayout>(rootView, R.id.login_nav_container)
            return LoginBinding(rootView as LinearLayout, includeToolbar, fragmentContainer)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
