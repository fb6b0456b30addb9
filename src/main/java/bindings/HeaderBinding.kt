package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

// Binding of a section header row of the place list (layout/row_header_place_selection.xml).
class HeaderBinding(private val rootView: ConstraintLayout, @JvmField val title: TextView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
