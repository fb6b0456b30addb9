package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of map_buttons: the controls over the home map (centre pickup pin, current-location button). */
class ButtonsBinding(
    val root: ConstraintLayout,
    val indicatorView: ImageView,
    val ibCurrentLocation: ImageButton
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonsBinding {
            val view = inflater.inflate(R.layout.map_buttons, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ButtonsBinding {
            val ids = intArrayOf(R.id.indicatorView, R.id.ib_current_location)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return ButtonsBinding(view as ConstraintLayout, views[0] as ImageView, views[1] as ImageButton)
        }
    }
}
