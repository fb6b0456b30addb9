/*
 * Shows a permission rationale dialog for one of seven screens, picked by an integer case index
 * that also decides which type the untyped receiver is cast to. Each case first stores the pending
 * PermissionRequest on the receiver so it is still held after the dialog appears. It then shows an
 * alert dialog under the shared rationale alert key, with a message chosen per screen. Only cases
 * 0 and 3 guard the dialog call. They record a thrown exception to crash reporting when that is
 * available and log it. In the other cases an exception reaches the caller.
 */
package app.location

import androidx.fragment.app.FragmentActivity
import android.util.Log
import app.booking.bookingfor.BookingForFragment
import app.booking.callbacks.NearbyCabsBaseFragment
import app.core.AppContainer
import app.login.LoginFragment
import app.measure.DialogHelper
import booking.voicenotes.VoiceNoteFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.location.RTLocationEnableActivity
import contacts.ContactSelectFragment
import permissions.dispatcher.PermissionRequest
import profile.ProfileViewFragment
import util.text.TextHelpers

/**
 * The receiver must have the type that caseIndex expects; a mismatch throws ClassCastException
 * only when invoke runs, not at construction.
 */
internal class ShowRationaleCallback(
    private val receiver: Any,
    private val caseIndex: Int
) : Function1<PermissionRequest, Unit> {
    override fun invoke(request: PermissionRequest) {
        when (caseIndex) {
            0 -> {
                // Case 0 is the location-enable activity and uses the location permission message.
                val activity = receiver as RTLocationEnableActivity
                activity.permissionRequest = request
                try {
                    DialogHelper.showAlertDialog(
                        fragmentActivity = activity,
                        message = activity.getString(R.string.request_location_permisson_dialog1),
                        alertKey = "alert_key_permission_show_rationale",
                    )
                } catch (e: Exception) {
                    val message = "showRationaleDialog : Caught Exception : ${e.message}"
                    // Record the exception as a non-fatal crash report when crash reporting is available
                    val crashlytics = AppContainer.get().crashlytics
                    if (crashlytics != null) {
                        crashlytics.recordException(e)
                    }
                    // Logged under the activity's own tag after the crash report, so the failure
                    // appears in both places.
                    Log.e(activity.tag, message)
                }
                Unit
            }
            1 -> {
                // The login screen uses the contact-permission login message; requireActivity
                // throws if the fragment is detached, and nothing here catches it.
                val fragment = receiver as LoginFragment
                fragment.rationaleDialog = request
                DialogHelper.showAlertDialog(
                    fragment.requireActivity() as FragmentActivity,
                    message = fragment.requireActivity().getString(R.string.contact_permission_login_screen),
                    alertKey = "alert_key_permission_show_rationale"
                )
                Unit
            }
            2 -> {
                // The voice note screen reads its message through the fragment's getString, which
                // also needs an attached fragment.
                val fragment = receiver as VoiceNoteFragment
                fragment.permissionRationale = request
                DialogHelper.showAlertDialog(
                    fragmentActivity = fragment.requireActivity() as FragmentActivity,
                    message = fragment.getString(R.string.location_permissions_required_for_booking),
                    alertKey = "alert_key_permission_show_rationale",
                )
                Unit
            }
            3 -> {
                // The contact selection case is the only fragment case whose dialog call is
                // wrapped; failures are logged under the fragment's log tag.
                val fragment = receiver as ContactSelectFragment
                fragment.rationaleHandler = request
                try {
                    DialogHelper.showAlertDialog(
                        fragment.requireActivity() as FragmentActivity,
                        message = fragment.requireActivity().getString(R.string.contact_permission_denied),
                        alertKey = "alert_key_permission_show_rationale"
                    )
                } catch (e: Exception) {
                    val message = "showRationaleForPermissions: Caught Exception: ${e.message}"
                    // Record the exception as a non-fatal crash report when crash reporting is available
                    val crashlytics = AppContainer.get().crashlytics
                    if (crashlytics != null) {
                        crashlytics.recordException(e)
                    }
                    Log.e(fragment.logTag, message)
                }


            }
            4 -> {
                // Nearby cabs reuses the login screen's contact-permission message.
                val fragment = receiver as NearbyCabsBaseFragment
                fragment.rationaleCallback = request
                DialogHelper.showAlertDialog(
                    fragment.requireActivity() as FragmentActivity,
                    message = fragment.requireActivity().getString(R.string.contact_permission_login_screen),
                    alertKey = "alert_key_permission_show_rationale"
                )
                Unit }
            5 -> {
                // The booking-for screen uses the contact-denied message, as the contact and
                // profile cases do.
                val fragment = receiver as BookingForFragment
                fragment.permissionCallback = request
                DialogHelper.showAlertDialog(
                    fragment.requireActivity() as FragmentActivity,
                    message = fragment.requireActivity().getString(R.string.contact_permission_denied),
                    alertKey = "alert_key_permission_show_rationale"
                )
                Unit }
            else -> {
                // Any index not matched above, including negatives and values over 5, treats the
                // receiver as the profile screen.
                val fragment = receiver as ProfileViewFragment
                fragment.rationaleCallback = request
                DialogHelper.showAlertDialog(
                    fragment.requireActivity() as FragmentActivity,
                    message = fragment.requireActivity().getString(R.string.contact_permission_denied),
                    alertKey = "alert_key_permission_show_rationale"
                )
                Unit
            }
        }
    }
}
