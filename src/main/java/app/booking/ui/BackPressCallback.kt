/*
 * Routes back presses for many screens through one handler. The constructor receives the screen as
 * Any plus an index, and handleOnBackPressed casts the screen to the type that index stands for
 * and runs that screen's back action. Most indices just call goBack; others finish a fragment's
 * host, return a place-search result, or run the dashboard's drawer and menu logic. The handler is
 * created enabled, and the index must match the runtime type, because a wrong pairing throws
 * ClassCastException at the cast.
 */
package app.booking.ui

import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import androidx.activity.OnBackPressedCallback
import app.analytics.showView
import app.core.AppContainer
import app.editprofile.EditProfileFragment

import com.prinorel.sytenor.R
import com.prinorel.sytenor.about.RTAboutActivity
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmBookingActivity
import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingActivity
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.help_support.RTHelpAndSupportActivity
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.prinorel.sytenor.help_support.choose_ride.RTRidesActivity
import com.prinorel.sytenor.help_support.help_sub_topic.RTSubHelpActivity
import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.new_payment_method.red_wallet_transactions.RTRWTransactionDetailActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.payment_method.RTPaymentMethodActivity
import com.prinorel.sytenor.payment_method.load_money.RTLoadMoneyActivity
import com.prinorel.sytenor.payment_method.load_money.paytm.RTPaytmLoadMoneyActivity
import com.prinorel.sytenor.payment_method.paytm.RTPaytmActivity
import com.prinorel.sytenor.payment_method.calvelor_refund.RTCalveLorRefundActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.profile_setting.RTProfileActivity
import com.prinorel.sytenor.profile_setting.RTProfileSettingActivity
import com.prinorel.sytenor.report.RTHelpAndReportActivity
import com.prinorel.sytenor.report.email_report.RTSendEmailReportActivity
import com.google.android.material.navigation.NavigationView

import util.text.TextHelpers

/** Back-press handling shared by many screens; [screenIndex] selects the screen type of [targetActivity]. */
class BackPressCallback(val targetActivity: Any, val screenIndex: Int) :
    OnBackPressedCallback(true) {

    /**
     * Every branch starts with an unchecked cast, and a return inside a branch ends the handling
     * with nothing else done.
     */
    override fun handleOnBackPressed() {
        when (screenIndex) {
            0 -> {
                val activity = targetActivity as RTSubHelpActivity
                activity.goBack()
            }
            1 -> {
                val activity = targetActivity as RTShowTicketDocumentActivity
                activity.goBack()
            }
            2 -> {
                val activity: RTActivity = targetActivity as RTManageBookingActivity
                // The global isBackgroundEnabled flag is cleared before leaving the manage-booking
                // screen, so code that reads it afterward sees false.
                RTApplication.isBackgroundEnabled = false;
                activity.goBack()
            }
            3 -> {
                val activity: RTActivity = targetActivity as RTAboutActivity
                activity.goBack()
            }
            4 -> {
                val activity: RTActivity = targetActivity as RTPaymentMethodNewActivity
                activity.goBack()
            }
            5 -> {
                val activity: RTActivity = targetActivity as RTRWTransactionDetailActivity
                activity.goBack()
            }
            6 -> {
                val activity = targetActivity as RTBookingActivity
                // While the confirm-ride fragment fills the container, this branch does nothing
                // and the activity stays on screen; any other fragment, or an empty container
                // where findFragmentById gives null, leads to goBack.
                if (activity.supportFragmentManager.findFragmentById(2131361919) is RTConfirmYourRideFragment) {
                    return
                } else
                    activity.goBack()
            }
            7 -> {
                val fragment = targetActivity as RTConfirmYourRideFragment
                // Back presses are ignored while the view model reports isProcessing. Once it is
                // false, the object returned by H() is cast to FragmentActivity and finished,
                // closing the whole activity rather than only the fragment.
                if (fragment.viewModel.isBookingInProgress)
                    return
                else
                    (fragment.requireActivity() as FragmentActivity).finish()
            }
            8 -> {
                val activity: RTActivity =
                    targetActivity as RTNotificationsOffersActivity
                activity.goBack()
            }
            9 -> {
                val activity: RTActivity = targetActivity as RTPaymentMethodActivity
                activity.goBack()
            }
            10 -> {
                val activity: RTActivity =
                    targetActivity as RTOutStationConfirmBookingActivity
                activity.goBack()
            }
            11 -> {
                val activity: RTActivity = targetActivity as RTLoadMoneyActivity
                activity.goBack()
            }
            12 -> {
                val activity: RTActivity =
                    targetActivity as RTRentalReviewBookingActivity
                activity.goBack()
            }
            13 -> {
                val activity: RTActivity =
                    targetActivity as RTPaytmLoadMoneyActivity
                activity.goBack()
            }
            14 -> {
                val activity: RTActivity = targetActivity as RTPaytmActivity
                activity.goBack()
            }
            15 -> {
                val activity: RTActivity = targetActivity as RTBookingHistoryActivity
                activity.goBack()
            }
            16 -> {
                val activity = targetActivity as RTCalveLorRefundActivity
                activity.goBack()
            }
            17 -> {
                val activity: RTActivity = targetActivity as RTBookingRatingActivity
                activity.goBack()
            }
            18 -> {
                val activity = targetActivity as RTPlaceSearchActivity
                // Unlike the other activity branches, the place search ends through
                // finishWithResult rather than goBack.
                activity.finishWithResult()
            }
            19 -> {
                val fragment = targetActivity as EditProfileFragment
                (fragment.requireActivity() as FragmentActivity).finish()
            }
            // The edit-profile fragment finishes its host activity unconditionally, with no
            // processing check like the one for index 7.
            20 -> {
                val activity = targetActivity as RTDashboardActivity
                // The dashboard has three outcomes, checked in order. An open start drawer is
                // closed; otherwise, if nav_book is already selected, the back press goes on to
                // the dispatcher; otherwise the selection moves back to nav_book. For example,
                // with the drawer closed and selectedMenuItemId equal to R.id.nav_book, only the
                // second branch runs.
                val drawerLayout = activity.dashboardBinding.drawerLayout
                // 8388611 is Gravity.START
                if (drawerLayout.isDrawerOpen(8388611)) {
                    drawerLayout.closeDrawers()
                } else if (activity.selectedMenuItemId == R.id.nav_book) {
                    try {
                        // isEnabled is cleared before onBackPressed() and this code never sets it back, so
                        // from here on this handler stops taking back presses.
                        isEnabled = false
                        activity.onBackPressedDispatcher.onBackPressed()
                    } catch (e: Exception) {
                        // If c() throws, the exception is reported, logged under the activity's
                        // logTag and the activity is finished, so the back press still leaves the
                        // screen.
                        val message = TextHelpers.concatNamed("handleOnBackPressed: Caught Exception: ", e.message, "message")
                        // Hand the exception to the crash reporter's worker
                        AppContainer.getDefault().crashlytics?.recordException(e)
                        Log.e(activity.javaClass.simpleName, message)
                        activity.finish()
                    }
                } else {
                    // Any other selection is reset to nav_book: the id is stored, the menu item at
                    // index 0 is checked, and onSideMenuItemSelected is called with the new id.
                    activity.selectedMenuItemId = R.id.nav_book
                    val navigationView = activity.dashboardBinding.navigationView
                    val navigationMenu = navigationView.menu
                    navigationMenu.getItem(0).setChecked(true)
                    activity.onSideMenuItemSelected(activity.selectedMenuItemId)
                }
                activity.dashboardBinding.notificationButton.showView()
                // This and the showView call above run after all three outcomes, including the
                // path that finished the activity.
                activity.isDefaultScreen = true
            }
            21 -> {
                val activity: RTActivity = targetActivity as RTProfileActivity
                activity.goBack()
            }
            22 -> {
                val activity: RTActivity = targetActivity as RTProfileSettingActivity
                activity.goBack()
            }
            23 -> {
                val activity: RTActivity = targetActivity as RTHelpAndReportActivity
                activity.goBack()
            }
            24 -> {
                val activity: RTActivity = targetActivity as RTHelpAndSupportActivity
                activity.goBack()
            }
            25 -> {
                val activity: RTActivity =
                    targetActivity as RTSendEmailReportActivity
                activity.goBack()
            }
            26 -> {
                val activity: RTActivity =
                    targetActivity as RTSupportTicketsActivity
                activity.goBack()
            }
            27 -> {
                val activity: RTActivity = targetActivity as RTSupportIssueActivity
                activity.goBack()
            }
            else -> {
                // Any index not matched above, such as 28 or a negative value, ends here and must
                // come with an RTRidesActivity.
                val activity: RTActivity = targetActivity as RTRidesActivity
                activity.goBack()
            }
        }
    }
}

/** The screens' back action: [RTActivity.navigateBack] (pops the back stack or finishes). */
private fun RTActivity.goBack() = navigateBack()
