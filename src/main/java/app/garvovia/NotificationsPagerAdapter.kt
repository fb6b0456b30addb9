package app.garvovia

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

// Pages of the notifications and offers screen; attach() names the tabs after them.
class NotificationsPagerAdapter(private val fragments: List<Fragment>, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun attach(tabLayout: TabLayout, pager: ViewPager2, titles: Array<String>) {
        TabLayoutMediator(tabLayout, pager) { tab, position -> tab.text = titles[position] }.attach()
    }
}
