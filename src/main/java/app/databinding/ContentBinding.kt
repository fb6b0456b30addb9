package app.databinding

import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding

/**
 * View binding shared by two layouts whose screens find the views and hand them in by position;
 * kind tells which: 9 the help-topic article (card, title, web view), 1 the contact search bar
 * (search field, clear icon).
 */
class ContentBinding(
    private val rootView: View,
    private val first: Any,
    private val second: Any,
    private val third: Any?,
    val kind: Int
) : ViewBinding {

    val cardView: Any get() = first
    val titleView: Any get() = second
    val webView: Any get() = third!!

    val etSearchName: EditText get() = first as EditText
    val searchCloseImageID: View get() = second as View
    val ivClearName: View get() = second as View

    override fun getRoot(): View = rootView
}
