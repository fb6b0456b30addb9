package app.callbacks2

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.network.ToolbarBinding

/**
 * View binding of the profile screen: an app bar with the toolbar and one fragment container,
 * which the screen finds and hands in.
 */
class ManageBookingBinding(
    private val rootView: ConstraintLayout,
    val includeToolbar: ToolbarBinding,
    val container: FrameLayout
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
