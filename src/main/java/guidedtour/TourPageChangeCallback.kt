package guidedtour

import androidx.viewpager2.widget.ViewPager2
import app.analytics.setViewVisibleFlag
import com.prinorel.sytenor.app_tour_guide.RTGuidedTourActivity
import layouts.ContentBinding

// Page changes of the guided tour: the done button shows on the last page only
class TourPageChangeCallback(
    private val drawableIds: List<Int>,
    private val binding: ContentBinding,
    private val activity: RTGuidedTourActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        binding.button.setViewVisibleFlag(position == drawableIds.size - 1)
    }
}
