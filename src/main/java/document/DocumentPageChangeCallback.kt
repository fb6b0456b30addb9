package document

import androidx.viewpager2.widget.ViewPager2
import com.prinorel.sytenor.common.RTActivity

/** Shows "page / total" in the document screen's toolbar as the pages are swiped. */
class DocumentPageChangeCallback(private val activity: RTActivity, private val totalPages: Int) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.setupToolbar("${position + 1}/$totalPages", true)
    }
}
