package com.prinorel.sytenor.booking.confirm_booking

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.measure.AlertDialogFragment
import api.RemoteRequests
import com.google.gson.Gson
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTPlace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import ui.ridelater.RideLaterTimePickerFragment
import java.time.Duration

/** The booking tests' way to the confirm screen and around it. */
object ConfirmScreen {

    /** The confirm screen for a drop-off at Forum Mall, opened as the place search opens it, for a signed-in user at the pickup. */
    fun open(phone: String, latitude: Double = 12.9716, longitude: Double = 77.5946): Pair<RTBookingActivity, RTConfirmYourRideFragment> {
        Screens.locateDevice(latitude, longitude)
        Screens.signedInStart(phone)
        idleUntil { RemoteRequests.cacheHolder.cabsDetail != null }
        val drop = RTPlace(placeName = "Forum Mall", area = "Hosur Road, Koramangala", latitude = "12.9346", longitude = "77.6113")
        val intent = Intent(RuntimeEnvironment.getApplication(), RTBookingActivity::class.java)
            .putExtra("location_type", "dropoff").putExtra("search_place", Gson().toJson(drop))
            .putExtra("place_selection_method", "geo_data").putExtra("address_fetched_from", "places_api")
            .putExtra("is_location_from_drag", false).putExtra("bundle_key_current_cab", Gson().toJson(RemoteRequests.cacheHolder.cabsDetail))
            .putExtra("selected_booking_type", RemoteRequests.cacheHolder.selectedBookingType)
        val booking = AppStart.start(intent) as RTBookingActivity
        val confirm = Screens.waitFor<RTConfirmYourRideFragment>(booking)
        idleUntil { confirm.cabsAdapter?.rides?.isNotEmpty() == true }
        return booking to confirm
    }

    /** The ride-later picker opened from the ride type, [setUp] on it, then done: the chosen time shows on the confirm screen. */
    fun chooseLaterTime(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment, setUp: (RideLaterTimePickerFragment) -> Unit = {}): String {
        click(confirm, R.id.tvRideType)
        val picker = Screens.waitFor<RideLaterTimePickerFragment>(booking)
        setUp(picker)
        tap(picker.requireView().findViewById(R.id.btnContinue))
        idleUntil { RemoteRequests.cacheHolder.rideLaterTime != null }
        assertEquals(RemoteRequests.cacheHolder.rideLaterTime, confirm.bottomLayoutConfirmBooking.tvRideType.text.toString())
        return RemoteRequests.cacheHolder.rideLaterTime!!
    }

    /** Books for later and waits until the screen closes with the booking. */
    fun bookLater(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment) {
        chooseLaterTime(booking, confirm)
        click(confirm, R.id.primaryButton)
        idleUntil { booking.isFinishing }
    }

    fun click(confirm: RTConfirmYourRideFragment, id: Int) = tap(confirm.requireView().findViewById(id))

    /** Taps the view a while after the last tap (taps within a second of each other count once). */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(view.performClick())
    }

    /** The alert the screen shows (over any sheet), once there is one. */
    fun alert(activity: RTBookingActivity): AlertDialog {
        idleUntil { Screens.fragments(activity).any { it is AlertDialogFragment && it.dialog != null } }
        return Screens.fragments(activity).last { it is AlertDialogFragment }.let { (it as AlertDialogFragment).dialog as AlertDialog }
    }

    /** The message of the alert the screen shows. */
    fun alertMessage(activity: RTBookingActivity): String =
        Screens.texts(alert(activity).window!!.decorView).first { it.isNotBlank() && it != activity.getString(android.R.string.ok) }

    /** Answers the alert the screen shows with its positive button. */
    fun confirmAlert(activity: RTBookingActivity) = tap(alert(activity).getButton(AlertDialog.BUTTON_POSITIVE))
}
