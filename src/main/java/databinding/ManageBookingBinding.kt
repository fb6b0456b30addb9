package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R

/**
 * View binding of a screen made of an app bar with the toolbar and one fragment container. The
 * help-and-support and support-issue screens find the views and hand them in (in either order);
 * inflate reads layout/movable_pin_app_bar.xml.
 */
class ManageBookingBinding(
    private val rootView: ConstraintLayout,
    val container: FrameLayout,
    val includeToolbar: ToolbarBinding
) : ViewBinding {

    constructor(rootView: ConstraintLayout, includeToolbar: ToolbarBinding, container: FrameLayout) :
        this(rootView, container, includeToolbar)

    val fragmentContainer: FrameLayout get() = container

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ManageBookingBinding {
            val root = inflater.inflate(R.layout.movable_pin_app_bar, null, false)
            val toolbar = ViewBindings.findChildViewById<View>(root, R.id.include_toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.include_toolbar))
            val container = ViewBindings.findChildViewById<FrameLayout>(root, R.id.fragment_container)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.fragment_container))
            return ManageBookingBinding(root as ConstraintLayout, container, ToolbarBinding.bind(toolbar))
        }
    }
}
