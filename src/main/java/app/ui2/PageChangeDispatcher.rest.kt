// Cases of PageChangeDispatcher that are library internals merged in by the shrinker (ViewPager2's
// FragmentStateAdapter lifecycle enforcer); kept word for word; not in the build.
package app.ui2

import app.pageradapter.PageLifecycleUpdater

class PageChangeDispatcher_rest(private val target: Any?, private val kind: Int) {
    fun onPageSelected(i: Int) {
        when (kind) {
            1 -> (target as PageLifecycleUpdater).update(false)
        }
    }

    fun onPageScrollStateChanged(i: Int) {
        when (kind) {
            1 -> (target as PageLifecycleUpdater).update(false)
        }
    }
}
