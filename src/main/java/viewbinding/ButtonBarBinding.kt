package viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of a button bar (the bar and its one button), bound to the bar view included by the screen. */
class ButtonBarBinding(private val rootView: View, val btnButton1: View) : ViewBinding {

    val button: View get() = btnButton1

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ButtonBarBinding = ButtonBarBinding(
            rootView,
            ViewBindings.findChildViewById(rootView, R.id.btnButton1)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnButton1))
        )
    }
}
