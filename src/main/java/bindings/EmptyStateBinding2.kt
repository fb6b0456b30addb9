package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of an empty-state view (image and message), found by the screen that shows it; kind tells which screen. */
class EmptyStateBinding2(private val rootView: ConstraintLayout, val kind: Int) : ViewBinding {

    constructor(rootView: ConstraintLayout) : this(rootView, 0)

    val b: ConstraintLayout get() = rootView

    override fun getRoot(): ConstraintLayout = rootView
}
