package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of an empty-state view (image and message), found by the screen that shows it. */
class EmptyStateBinding2(
    private val rootView: ConstraintLayout,

) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
