package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of a small included layout: its root, the view it holds (a search field, the voice
 * note player) and, in the call-request popup, the reasons list. The screen finds the views and
 * hands them in.
 */
class LayoutBinding(
    private val rootView: View,
    val contentView: View?,
    val recyclerView: View? = null,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
