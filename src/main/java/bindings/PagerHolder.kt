package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of one cab-feature cell (CabFeatureAdapter): the cell itself, its icon and its name. */
class PagerHolder(
    val root: ConstraintLayout,
    val container: ConstraintLayout,
    val iconView: ImageView,
    val nameView: TextView
)
