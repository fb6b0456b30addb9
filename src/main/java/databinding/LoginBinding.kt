package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.network.ToolbarBinding

/**
 * View binding of a screen made of an app bar with the toolbar and one fragment container (the
 * support-tickets and sub-help screens); the screen finds the views and hands them in, in either order.
 */
class LoginBinding(
    private val rootView: ConstraintLayout,
    val includeToolbar: ToolbarBinding,
    val container: FrameLayout
) : ViewBinding {

    constructor(rootView: ConstraintLayout, container: FrameLayout, includeToolbar: ToolbarBinding) :
        this(rootView, includeToolbar, container)

    override fun getRoot(): ConstraintLayout = rootView
}
