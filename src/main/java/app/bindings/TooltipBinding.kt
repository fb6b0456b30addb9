package app.bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the map marker's tooltip (layout_booking_tooltip_v2): its text box, icon and text. */
class TooltipBinding(
    val clTooltip: ConstraintLayout,
    val ivIcon: ImageView,
    val tvTooltip: TextView
)
