/*
 * A base fragment for the tracking and booking-detail screens. It opens the drop-off place search
 * through an activity-result launcher and confirms drop-off edits with a keyed alert dialog. It
 * logs that dialog's button clicks under a screen name and shows the share-ride dialog as a child
 * fragment. Subclasses plug in through the onBookingDetailsClosed and onEditDropLocationConfirmed
 * hooks.
 */
package app.booking.ui2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.analytics.createFragmentIntent
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import app.booking3.ContactDialerFragment
import app.dialog.DialogClickListener
import app.measure.DialogHelper
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import contacts.ShareRideDetailsFragment

abstract class BaseTrackingFragment : ContactDialerFragment(), DialogClickListener {

    /**
     * Registered in the property initializer, so registration happens while the fragment is being
     * constructed, as the result API requires. The result is ignored: any return from the launched
     * activity calls onBookingDetailsClosed, whatever the result code.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            this.onBookingDetailsClosed();
        }

    /**
     * Empty by default; subclasses override it to react when the launched search returns.
     */
    open fun onBookingDetailsClosed() {

    }

    open fun onEditDropLocationConfirmed() {}

    /**
     * Only the drop-off confirmation key is handled. The screen name is "TrackingScreen" when the
     * visible fragment is RTAdvancedCabTrackingFragment and "BookingDetailScreen" otherwise. A
     * negative click is only tracked.
     */
    override fun onNegativeClick(keyName: String?) {
        if (keyName == "alert_key_confirmation_for_drop_off_edit_location") {
            this.trackFragmentClick(if (AppUtils.getVisibleFragment() is RTAdvancedCabTrackingFragment)
                    "TrackingScreen" else "BookingDetailScreen",
                "NegativeButtonEditDropLocationConfirmation")

        }
    }

    /**
     * Callback of AlertDialog.
     */
    override fun onPositiveClick(keyName: String?) {
        // Tracking happens first, then the confirmation hook runs, so the click is logged even if
        // the hook fails.
        if (keyName == "alert_key_confirmation_for_drop_off_edit_location") {
            this.trackFragmentClick(if (AppUtils.getVisibleFragment() is RTAdvancedCabTrackingFragment)
                    "TrackingScreen" else "BookingDetailScreen",
                "PositiveButtonEditDropLocationConfirmation")
            onEditDropLocationConfirmed()
        }
    }

    fun showDropOffEditConfirmation(message: String?, title: String?) {
        // Example: a title of "Edit drop?" with an empty message skips the dialog and confirms at
        // once.
        if (message.isNullOrBlank() || title.isNullOrBlank()) {
            onEditDropLocationConfirmed();
        } else {
            // The key string passed last is the one onPositiveClick and onNegativeClick match on.
            // The requireContext() cast assumes the fragment's context is its FragmentActivity.
            DialogHelper.showAlertDialog(requireContext() as FragmentActivity,
                title,
                message,
                true,
                requireContext().getString(2131952331),
                requireContext().getString(2131951752),
                "alert_key_confirmation_for_drop_off_edit_location");
        }
    }

    fun openDropOffSearch(bookingResponse: RTBookingResponse?) {
        // A null booking does nothing.
        if (bookingResponse != null) {
            // The booking's pickup and current drop-off are passed so the search opens with them.
            // The outcome returns through launcher.
            val intent = createFragmentIntent(RTPlaceSearchActivity::class.java, bundleOf(
                "location_type" to "dropoff",
                "is_outstation" to false,
                "bundle_key_need_to_set_result" to true,
                "city_id" to bookingResponse.cityId,
                "selected_pickup_latitude" to bookingResponse.pickupLat,
                "selected_pickup_longitude" to bookingResponse.pickupLong,
                "selected_pickup_address" to bookingResponse.pickUpAddress,
                "selected_drop_off_latitude" to bookingResponse.dropoffAddressLat,
                "selected_drop_off_longitude" to bookingResponse.dropoffAddressLong,
                "selected_drop_off_address" to bookingResponse.dropOffAddress,
                "bundle_key_called_from" to "in_progress_or_upcoming_booking",
                "booking_id" to bookingResponse.id,
            ), null);
             launcher.launch(intent);
        }
    }

    /**
     * Both arguments go into the bundle as given, including nulls.
     */
    fun showShareRideDetails(bookingId: Int?, isInProgress: Boolean?) {
        showDialogInChildFragment(
            this, ShareRideDetailsFragment().also {
                it.arguments = bundleOf(
                    "booking_id" to bookingId
                    , "inprogress_screen_flow" to isInProgress
                )
            },
        );
    }
}
