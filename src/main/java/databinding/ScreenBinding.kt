package databinding

import android.view.View
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding

/**
 * View binding of a screen layout whose views its fragment finds and hands in (the log-in screen:
 * next button, phone number field, privacy-policy text); kind tells which layout it wraps.
 */
class ScreenBinding(
    private val rootView: ScrollView,
    val firstView: View,
    val secondView: View,
    val thirdView: View,
    val kind: Int
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView
}
