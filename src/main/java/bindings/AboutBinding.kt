package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.network.ToolbarBinding

/**
 * View binding of the about screen, which finds the views and hands them in: the activity layout
 * (app bar with the toolbar, fragment container) or the about fragment's layout (contact, privacy
 * policy and version texts). The properties of the other layout are not set.
 */
class AboutBinding private constructor(private val rootView: View, private val views: Array<View?>) : ViewBinding {

    lateinit var toolbar: ToolbarBinding

    constructor(rootView: ConstraintLayout, container: FrameLayout, toolbar: ToolbarBinding) :
        this(rootView, arrayOf(container)) {
        this.toolbar = toolbar
    }

    constructor(rootView: ScrollView, contactUs: TextView, privacyPolicy: TextView, version: TextView) :
        this(rootView, arrayOf(contactUs, privacyPolicy, version))

    val container: FrameLayout get() = views[0] as FrameLayout
    val contactUs: TextView get() = views[0] as TextView
    val privacyPolicy: TextView get() = views[1] as TextView
    val version: TextView get() = views[2] as TextView

    override fun getRoot(): View = rootView
}
