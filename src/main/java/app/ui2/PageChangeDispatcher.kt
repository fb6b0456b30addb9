/*
 * ViewPager2 page-change callback whose behaviour depends on kind and on what target holds. With
 * kind 0 the target is an RTDotsIndicator: page selection and scroll events are dropped, and each
 * scroll-state change animates the selected dot to the current page's dot. With kind 2, as the
 * no-argument constructor sets, the target is a list of callbacks and all three events are
 * forwarded to each in list order. Any other kind forwards selection and scroll-state events to
 * the list but drops scroll offsets.
 */
package app.ui2

import app.animation.DotAnimation
import androidx.viewpager2.widget.ViewPager2
import com.prinorel.sytenor.widgets.RTDotsIndicator
import java.util.ConcurrentModificationException

// kind 0: dots indicator, 1: lifecycle updater, otherwise a list of callbacks to forward to
class PageChangeDispatcher(private val target: Any?, private val kind: Int) : ViewPager2.OnPageChangeCallback() {

    /**
     * Builds an empty forwarding list with initial capacity 3 and kind 2, so all three events are
     * forwarded once callbacks are in it.
     */
    constructor() : this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 2)

    override fun onPageSelected(i: Int) {
        when (kind) {
            0 -> onPageIgnored(i)
            else -> {
                try {
                    // The unchecked cast means any kind other than 0 needs a list as target; any
                    // other type throws ClassCastException here.
                    for (item in target as ArrayList<ViewPager2.OnPageChangeCallback>) {
                        item.onPageSelected(i)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i2: Int) {
        // Only kind 2 forwards scroll offsets; with no else branch, every kind other than 0 and 2
        // drops them.
        when (kind) {
            2 -> {
                try {
                    for (item in target as ArrayList<ViewPager2.OnPageChangeCallback>) {
                        item.onPageScrolled(i, v, i2)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
            0 -> onPageScrollIgnored(i, v, i2)
        }
    }

    override fun onPageScrollStateChanged(i: Int) {
        when (kind) {
            0 -> {
                (target as RTDotsIndicator).let { rtDotsIndicator ->
                    // i is the scroll state: the selected dot goes over the pager's current page
                    val page = rtDotsIndicator.viewPager?.currentItem ?: 0
                    // Page 0 uses a fixed x of 1; other pages use that dot's x minus the offset,
                    // e.g. a dot at x 120 with offset 20 gives 100. The page index must be within
                    // dots or the lookup throws.
                    val v: Float =
                        if (page == 0) 1f else rtDotsIndicator.dots[page].x - rtDotsIndicator.dotOffset
                    // A new animation starts on every state change; the state value i itself is
                    // not read.
                    DotAnimation(rtDotsIndicator.selectedDot, v).start()
                }
            }
            else -> {
                try {
                    for (item in target as ArrayList<ViewPager2.OnPageChangeCallback>) {
                        item.onPageScrollStateChanged(i)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    private fun onPageIgnored(i: Int) {
    }

    private fun onPageScrollIgnored(i: Int, v: Float, i2: Int) {
    }

}
