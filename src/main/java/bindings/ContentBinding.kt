package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// View binding of a screen layout: the screen finds the views and hands them in.
class ContentBinding(
    val root: ConstraintLayout,
    val primaryView: View,
    val secondaryView: View,
    val tertiaryView: View,
    val kind: Int
)
