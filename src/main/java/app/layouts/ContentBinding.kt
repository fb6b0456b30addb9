package app.layouts

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/content_empty.xml.
class ContentBinding(
    val root: ConstraintLayout,
    val text: TextView,
    val button: Button
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ContentBinding {
            val text = required<TextView>(view, R.id.text)
            val button = required<Button>(view, R.id.button)
            return ContentBinding(view as ConstraintLayout, text, button)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
