package app.animation

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the share-ride-details layout, whose fragment finds the views and hands them in: a share button, b manual number field, c contact icon, d manual-number radio, e existing-contact radio, f existing-contact option, g manual-number option. */
class ButtonsBinding(
    private val rootView: ConstraintLayout,
    val a: Any,
    val b: Any,
    val c: Any,
    val d: Any,
    val e: Any,
    val f: Any,
    val g: Any
) : ViewBinding {

    val etManualNumber: View get() = b as View

    override fun getRoot(): ConstraintLayout = rootView
}
