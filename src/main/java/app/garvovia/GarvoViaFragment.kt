/*
 * Shows a two-tab pager holding general notifications and offers. onCreate reads which tab to
 * open, onCreateView inflates the binding, and onViewCreated clears the badge flag, shows a
 * message, builds the pager adapter, attaches the tab titles and selects the starting tab. The
 * order of tabTitles matches the order of the fragments passed to the adapter.
 */
package app.garvovia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.garvovia.NotificationsPagerAdapter as ConnectionTask
import app.booking3.ContactDialerFragment
import app.core.AppContainer
import app.garvovia.GarvoViaBinding as ToolbarBinding
import app.offers.OfferNotificationsFragment
import app.ui.lists.GeneralNotificationFragment
import com.prinorel.sytenor.R

class GarvoViaFragment : ContactDialerFragment() {

    private val preferences = AppContainer.getInstance().preferences

    /**
     * Stays 1 (the offers tab) only when there are no arguments; arguments without the key give 0
     * (notifications).
     */
    private var initialPage = 1

    /**
     * Lazy because getString needs an attached context; index 0 is notifications and index 1 is
     * offers, matching the fragment list.
     */
    private val tabTitles: Array<String> by lazy {
        arrayOf(
            getString(R.string.rt_notification),
            getString(R.string.offers),
        )
    }

    private var binding: ToolbarBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            initialPage = it.getInt("bundle_key_screen_to_load")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        this.binding = ToolbarBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, so the !! uses are valid only between onCreateView and
        // onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // apply() writes the flag asynchronously.
        preferences.editor.putBoolean("show_badge", false).apply()
        showMessage(this, getString(R.string.notifications_offers))

        binding!!.apply {

            val fragments = arrayListOf(
                GeneralNotificationFragment(),
                OfferNotificationsFragment(),
            )

            // The adapter takes the fragments in tab order; attach links the tab layout to the
            // pager using the titles.
            val adapter = ConnectionTask(fragments, requireActivity())
            pager.adapter = adapter
            adapter.attach(tabLayoutTwoGarvoVia, pager, tabTitles)
        }

        // Runs after the adapter is set, so the pager already has pages to select.
        binding!!.pager.setCurrentItem(initialPage)
    }
}
