/*
 * Shows three booking tabs, each a ContactDialerFragment, in a view pager with a tab layout. The
 * binding is stored in onCreateView and cleared in onDestroyView. onViewCreated shows a message,
 * builds the tab fragments, attaches TabsAdapter to the pager and tab layout with their titles,
 * and then selects the tab given by the arguments.
 */
package app.bookingcancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.booking3.ContactDialerFragment
import app.booking3.TabsAdapter
import app.bookinghistory.BookingHistoryFragment
import app.booking2.BookingHistoryFragment as PrimaryBookingTabFragment
import app.cancelledbookings.BookingCancelledFragment
import app.tabbinding.BookingTabLayoutBinding
import com.prinorel.sytenor.R

/**
 * Holds the tab layout for booking, booking history and cancelled ride
 */
class BookingTabsFragment : ContactDialerFragment() {
  var binding: BookingTabLayoutBinding? = null

  /**
   * The titles are built lazily from mContext on first use, which happens in onViewCreated after
   * the fragment is attached. Their order must match the order of the fragments in tabsFragments.
   */
  private val tabTitles: Array<String> by lazy {
    createTabTitles(
            mContext,
            R.string.title_bookings,
            R.string.title_booking_history,
            R.string.title_cancelled
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return BookingTabLayoutBinding
        .inflate(inflater, container, false).also {
          this.binding = it
        }.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    this.binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // This message is shown every time the view is created, including when the fragment returns
    // from the back stack.
    showMessage(this, getString(R.string.none_upcoming_ride))
    // define tabs content
    val tabsFragments = arrayListOf<ContactDialerFragment>(
        PrimaryBookingTabFragment(),
        BookingHistoryFragment(),
        BookingCancelledFragment()
    )
    // setup main view pager, adapter & titles
    val tabsAdapter = TabsAdapter(tabsFragments, mContext as FragmentActivity)
    binding!!.viewPager.adapter = tabsAdapter
    // The pager has its adapter set before it is linked to the tab layout.
    tabsAdapter.attach(binding!!.tabLayoutTwoBookingHistory, binding!!.viewPager, tabTitles)
    // determine which tab should be selected
    arguments?.let { bundle ->
      binding!!.viewPager.currentItem = bundle.getInt("key_view_pager_tab_selection", 0)
    }
  }
}
