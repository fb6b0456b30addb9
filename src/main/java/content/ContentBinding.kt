package content

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.radiobutton.MaterialRadioButton

/** Binding of a special area's pickup-point row (PolygonAddressAdapter finds the views; kind 11). */
class ContentBinding(
    @JvmField val root: ConstraintLayout,
    val rbAddress: MaterialRadioButton,
    val tvAddress: TextView,
    val kind: Int
) {
    val rootLayout: ConstraintLayout get() = root
}
