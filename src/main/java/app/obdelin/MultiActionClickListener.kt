/*
 * One click listener class serves three screens, chosen by kind: 0 clears the drag-and-search
 * query, 1 opens profile editing, and any other value sends a report by email. Each branch casts
 * the host fragment to the screen it expects, so a kind paired with the wrong fragment throws
 * ClassCastException on click.
 */
package app.obdelin

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.createFragmentIntent
import app.analytics.switchActivity as launchActivity
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.report.ReportScreen
import app.report.ReportViewModel
import com.prinorel.sytenor.profile_setting.RTProfileActivity
import com.prinorel.sytenor.report.email_report.RTSendEmailReportActivity
import profile.ProfileViewFragment

class MultiActionClickListener(
    private val host: Fragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> handleClearSearch(host as DragAndSearchFragment)
            1 -> handleEditProfile(host as ProfileViewFragment)
            else -> handleSendReport(host as ReportScreen)
        }
    }

    private fun handleClearSearch(fragment: DragAndSearchFragment) {
        fragment.trackFragmentClick("DragAndSearchScreen", "ClearAddressSelected")
        (fragment.binding!!.primaryView as EditText).setText("")
        // Filtering with an empty string and notifying refreshes the suggestion list to match the
        // cleared text field. This is skipped when no adapter is set.
        fragment.placeSearchAdapter?.apply {
            filter.filter("")
            notifyDataSetChanged()
        }
    }

    private fun handleEditProfile(fragment: ProfileViewFragment) {
        fragment.trackFragmentClick("ProfileViewScreen", "ProfileSettingEditProfileSelected")
        fragment.launchActivity(
            RTProfileActivity::class.java,
            bundleOf("profile_action" to "profile_update")
        )
    }

    private fun handleSendReport(fragment: ReportScreen) {
        // The analytics event name depends on whether the report was opened from booking history.
        if (fragment.viewModel.isFromBookingHistory) {
            logFirebaseEvent("BOOKING_HISTORY_SUPPORT_VIA_MAIL")
        } else {
            logFirebaseEvent("SUPPORT_VIA_MAIL")
        }
        fragment.trackFragmentClick(fragment.screenName, "ChipSend")
        val bookingId = fragment.viewModel.bookingId
        val intent = fragment.createFragmentIntent(
            RTSendEmailReportActivity::class.java,
            bundleOf("booking_id" to bookingId),
            null
        )
        // The activity starts through the fragment's own launcher, with the booking id as its only
        // extra.
        fragment.launcher.launch(intent)
    }
}

// The report screen's flag under the name the send-report click reads
private val ReportViewModel.isFromBookingHistory: Boolean get() = isBookingHistoryFlow
