package app.garvovia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prinorel.sytenor.R

// View binding of layout/fragment_garvo_via.xml.
class GarvoViaBinding(
    val root: LinearLayout,
    val tabLayoutTwoGarvoVia: TabLayout,
    val pager: ViewPager2
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GarvoViaBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): GarvoViaBinding {
            val view = inflater.inflate(R.layout.fragment_garvo_via, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): GarvoViaBinding {
            val tabLayoutTwoGarvoVia = required<TabLayout>(view, R.id.tab_layout_two_garvo_via)
            val pager = required<ViewPager2>(view, R.id.pager)
            return GarvoViaBinding(view as LinearLayout, tabLayoutTwoGarvoVia, pager)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
