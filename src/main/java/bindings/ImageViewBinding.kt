package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the IBAN input layout, whose fragment finds the views and hands them in: b the submit button, c the IBAN field. */
class ImageViewBinding(
    private val rootView: ConstraintLayout,
    val b: Any,
    val c: Any,
    val kind: Int
) : ViewBinding {

    val button: Any get() = b
    val text: Any get() = c

    override fun getRoot(): ConstraintLayout = rootView
}
