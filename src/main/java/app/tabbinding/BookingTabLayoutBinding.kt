package app.tabbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prinorel.sytenor.R

/** View binding for layout/booking_tab_layout.xml. */
class BookingTabLayoutBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tabLayoutTwoBookingHistory: TabLayout,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookingTabLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingTabLayoutBinding {
            val root = inflater.inflate(R.layout.booking_tab_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BookingTabLayoutBinding {
            val tabLayoutTwoBookingHistory = ViewBindings.findChildViewById<TabLayout>(rootView, R.id.tab_layout_two_booking_history) ?: throw missing(rootView, R.id.tab_layout_two_booking_history)
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.view_pager) ?: throw missing(rootView, R.id.view_pager)
            return BookingTabLayoutBinding(rootView as LinearLayout, tabLayoutTwoBookingHistory, viewPager)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
