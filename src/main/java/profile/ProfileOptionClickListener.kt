/*
 * Handles a tap on one row of the profile settings list, with the row position choosing the
 * action. Each branch logs the click for analytics and opens a confirmation dialog. The dialog's
 * alertKey is later matched by ProfileViewFragment's onPositiveClick and onNegativeClick. Position
 * 0 shows the contacts disclosure, 1 confirms logout and 2 confirms account deletion; any other
 * position does nothing.
 */
package profile

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.measure.DialogHelper
import app.payment.PaymentOptionsAdapter
import com.prinorel.sytenor.R
import profile.ProfileSettingCallback

class ProfileOptionClickListener(
    val adapter: PaymentOptionsAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Both casts must succeed, or the click throws ClassCastException before anything is
        // logged.
        val fragment = (adapter.callback as ProfileSettingCallback).b as ProfileViewFragment
        // These positions follow the order in which ProfileViewFragment.onViewCreated fills
        // settingItems: emergency contact, then logout, then delete account.
        when (position) {
            0 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "EmergencyContactSelected")
                logFirebaseEvent("EMERGENCY_CONTACT")
                // Accepting this dialog makes onPositiveClick start the READ_CONTACTS permission
                // request; denying it is not matched by onNegativeClick.
                DialogHelper.showAlertDialog(
                    fragment.appContext as FragmentActivity,
                    message = fragment.getString(R.string.title_contacts_permission_prominent_disclosure),
                    title = fragment.getString(R.string.text_contacts_permission_prominent_disclosure),
                    showNegativeButton = true,
                    positiveButtonText = fragment.getString(R.string.action_allow),
                    negativeButtonText = fragment.getString(R.string.action_deny),
                    alertKey = "alert_key_contacts_prominent_disclosure"
                )
            }
            1 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "LogoutSelected")
                logFirebaseEvent("LOGOUT")
                // No negative text is given here; pressing that button only gets logged through
                // onNegativeClick.
                DialogHelper.showAlertDialog(
                    fragment.appContext as FragmentActivity,
                    message = fragment.appContext.getString(R.string.title_confirm_logout),
                    showNegativeButton = true,
                    positiveButtonText = fragment.appContext.getString(R.string.title_logout),
                    alertKey = "alert_key_confirm_logout"
                )
            }
            2 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "DeleteAccountSelected")
                logFirebaseEvent("DELETE_ACCOUNT")
                DialogHelper.showAlertDialog(
                    fragment.appContext as FragmentActivity,
                    message = fragment.appContext.getString(R.string.title_confirm_delete_account),
                    showNegativeButton = true,
                    positiveButtonText = fragment.appContext.getString(R.string.action_proceed),
                    alertKey = "alert_key_confirm_delete_account"
                )
            }
        }
    }
}
