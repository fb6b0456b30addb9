package com.prinorel.sytenor.booking.confirm_booking

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import api.RemoteRequests
import com.google.gson.Gson
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.ScreenPrinter
import start.Screens
import start.Screens.idleUntil
import ui.ridelater.RideLaterTimePickerFragment
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

/** J06 book now, J07 book later: from the launcher to the confirm screen, booked against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    @Test
    fun bookNowGetsTheNearestDriver() {
        val (booking, confirm) = openConfirm("9709000001")
        val cabs = confirm.cabsAdapter!!.rides.map { (it as RTLocalBookingCabsDetail).cabType }
        assertEquals(listOf("Mini", "Sedan", "Suv"), cabs)
        idleUntil { (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails != null }
        ScreenPrinter.print(booking, 1)
        click(confirm, R.id.primaryButton)
        idleUntil { confirm.siteCabLayoutBinding.rootLayout.visibility == View.VISIBLE }
        idleUntil { booking.isFinishing }
        val result = shadowOf(booking).resultIntent
        assertEquals("booking_confirmed", result.getStringExtra("bundle_key_booking_status"))
        val stored = AppStart.backend.bookings("9709000001").single()
        assertEquals(result.getIntExtra("booking_id", 0), stored.get("id").asInt)
        assertEquals("assigned", stored.get("status").asString)
        assertEquals(101, stored.get("cab_id").asInt)
        assertEquals("Forum Mall", stored.get("drop_off_address").asString)
    }

    @Test
    fun bookLaterCarriesItsTime() {
        val (booking, confirm) = openConfirm("9709000002")
        val time = chooseLaterTime(booking, confirm) {}
        click(confirm, R.id.primaryButton)
        idleUntil { booking.isFinishing }
        assertEquals(2, shadowOf(booking).resultIntent.getIntExtra("bundle_key_ride_type", 0))
        val stored = AppStart.backend.bookings("9709000002").single()
        assertEquals("upcoming", stored.get("status").asString)
        assertEquals(time, stored.get("pick_up_datetime").asString)
    }

    /** The picker raises a time before the earliest allowed (30 minutes on) to it; the server refuses a time too soon with its message. */
    @Test
    fun rideLaterTimeTooSoonIsRaisedOrRefused() {
        val (booking, confirm) = openConfirm("9709000003")
        val time = chooseLaterTime(booking, confirm) { picker ->
            val time = picker.requireView().findViewById<TimePicker>(R.id.timePicker)
            time.hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            time.minute = 0
        }
        val earliest = LocalDateTime.now().plusMinutes(29)
        assertTrue(LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).isAfter(earliest))
        RemoteRequests.cacheHolder.rideLaterTime = LocalDateTime.now().plusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        click(confirm, R.id.primaryButton)
        assertEquals("Please choose a pickup time at least 30 minutes from now.", Screens.waitForAlert(booking))
        assertTrue(AppStart.backend.bookings("9709000003").isEmpty())
    }

    /** The ride-later picker opened from the ride type, [setUp] on it, then done: the chosen time shows on the confirm screen. */
    private fun chooseLaterTime(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment, setUp: (RideLaterTimePickerFragment) -> Unit): String {
        click(confirm, R.id.tvRideType)
        val picker = Screens.waitFor<RideLaterTimePickerFragment>(booking)
        setUp(picker)
        tap(picker.requireView().findViewById(R.id.btnContinue))
        idleUntil { RemoteRequests.cacheHolder.rideLaterTime != null }
        assertEquals(RemoteRequests.cacheHolder.rideLaterTime, confirm.bottomLayoutConfirmBooking.tvRideType.text.toString())
        return RemoteRequests.cacheHolder.rideLaterTime!!
    }

    /** The confirm screen for a drop-off at Forum Mall, opened as the place search opens it, for a signed-in user at Cubbon Park. */
    private fun openConfirm(phone: String): Pair<RTBookingActivity, RTConfirmYourRideFragment> {
        Screens.locateDevice(12.9716, 77.5946)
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

    /** Taps the view a while after the last tap (taps within a second of each other count once). */
    private fun click(confirm: RTConfirmYourRideFragment, id: Int) = tap(confirm.requireView().findViewById(id))

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(view.performClick())
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
