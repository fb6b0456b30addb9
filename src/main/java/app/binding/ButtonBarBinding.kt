package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of a button bar whose only view is its button, which the screen finds and hands in. */
class ButtonBarBinding(val button: View) : ViewBinding {

    override fun getRoot(): View = button
}
