package holders

import android.view.View
import androidx.viewbinding.ViewBinding

/** Holds the views of a list screen that its fragment finds and hands in: the root (first), then the button bar, list, refresh layout and empty state; kind tells which screen. */
class ViewBindingHolder(
    private val rootView: View,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val kind: Int
) : ViewBinding {

    val first: View get() = rootView

    override fun getRoot(): View = rootView
}
