package layouts

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

// Binding of a place row of the place list (layout/row_place_suggestion.xml): icon, name, area,
// and the delete-favourite and add-favourite buttons.
class ButtonsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val rowLayout: ConstraintLayout,
    @JvmField val ivAddFavourite: ImageView,
    @JvmField val ivPlaceDelete: ImageView,
    @JvmField val ivPlaceIcon: ImageView,
    @JvmField val tvPlaceArea: TextView,
    @JvmField val tvPlaceName: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
