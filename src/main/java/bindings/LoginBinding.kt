package bindings

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.ToolbarBinding

// View binding of a screen layout: the screen finds the views and hands them in.
class LoginBinding(
    val root: ConstraintLayout,
    val includeToolbar: ToolbarBinding,
    val fragmentContainer: FrameLayout
)
