package layouts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.prinorel.sytenor.widgets.RTDotsIndicator

/** View binding of the guided-tour screen, whose activity finds the views and hands them in: the done button, the page dots and the pager. */
class ContentBinding(
    private val rootView: ConstraintLayout,
    val button: View,
    val indicator: RTDotsIndicator,
    val pager: ViewPager2,
    val kind: Int
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
