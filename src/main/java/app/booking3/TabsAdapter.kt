package app.booking3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Pages of a tabbed screen: one fragment per tab, titled by [attach]. */
class TabsAdapter(private val fragments: List<Fragment>, activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /** Shows this adapter in [viewPager] and links [tabLayout] to it with [titles]. */
    fun attach(tabLayout: TabLayout, viewPager: ViewPager2, titles: Array<String>) {
        viewPager.adapter = this
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titles[position] }.attach()
    }
}
