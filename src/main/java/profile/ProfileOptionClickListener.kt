package profile

import android.view.View
import androidx.fragment.app.FragmentActivity as P_2
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.measure.DialogHelper
import app.payment.PaymentOptionsAdapter
import com.google.android.material.datepicker.h_2

class ProfileOptionClickListener(
    val adapter: PaymentOptionsAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = (adapter.callback as h_2).b as ProfileViewFragment
        when (position) {
            0 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "EmergencyContactSelected")
                logFirebaseEvent("EMERGENCY_CONTACT")
                DialogHelper.showAlertDialog(
                    fragment.getAppContext() as P_2,
                    fragment.getString(R.string.title_contacts_permission_prominent_disclosure),
                    fragment.getString(R.string.text_contacts_permission_prominent_disclosure),
                    true,
                    fragment.getString(R.string.action_allow),
                    fragment.getString(R.string.action_deny),
                    "alert_key_contacts_prominent_disclosure",
                    false, null, false, null, 1920
                )
            }
            1 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "LogoutSelected")
                logFirebaseEvent("LOGOUT")
                DialogHelper.showAlertDialog(
                    fragment.getAppContext() as P_2,
                    fragment.getAppContext().getString(R.string.title_confirm_logout),
                    null,
                    true,
                    fragment.getAppContext().getString(R.string.title_logout),
                    null,
                    "alert_key_confirm_logout",
                    false, null, false, null, 4004
                )
            }
            2 -> {
                trackFragmentClick(fragment, "ProfileViewScreen", "DeleteAccountSelected")
                logFirebaseEvent("DELETE_ACCOUNT")
                DialogHelper.showAlertDialog(
                    fragment.getAppContext() as P_2,
                    fragment.getAppContext().getString(R.string.title_confirm_delete_account),
                    null,
                    true,
                    fragment.getAppContext().getString(R.string.action_proceed),
                    null,
                    "alert_key_confirm_delete_account",
                    false, null, false, null, 4004
                )
            }
        }
    }
}
