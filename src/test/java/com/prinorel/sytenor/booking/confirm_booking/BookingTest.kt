package com.prinorel.sytenor.booking.confirm_booking

import android.content.Intent
import android.view.View
import android.widget.TimePicker
import api.RemoteRequests
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import app.bookingcancel.BookingCancelFragment
import app.elmevo.RTElmeVoAndFareDetailsBottomSheetDialogFragment
import booking.success.BookingSuccessFragment
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.chooseLaterTime
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.click
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

/** Book now, book later: from the launcher to the confirm screen, booked against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    @Test
    fun bookNowGetsTheNearestDriver() {
        val (dashboard, search, booking, confirm) = ConfirmScreen.open("9709000001")
        val cabs = confirm.cabsAdapter!!.rides.map { (it as RTLocalBookingCabsDetail).cabType }
        assertEquals(listOf("Mini", "Sedan", "Suv"), cabs)
        idleUntil { (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails != null }
        assertTrue(confirm.bottomLayoutConfirmBooking.layoutBookingButtons.primaryButton.isEnabled) // the fares are in: the rider may book
        val range = (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails!!.routeFareApproximateRange!!
        // the Mini's details and fare sheet (its range read before the screen's timed refresh may replace the rows)
        val rows = confirm.bottomLayoutConfirmBooking.rvNearByCabs
        tap(rows) { rows.getChildAt(0).findViewById(R.id.firstImage) }
        val sheet = Screens.waitFor<RTElmeVoAndFareDetailsBottomSheetDialogFragment>(booking)
        assertTrue(Screens.texts(sheet.requireView()).containsAll(listOf("Mini", range)))
        sheet.dismiss()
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
        // back on the home screen (through the place search) the booking's success shows, then its tracking opens
        Screens.returnResult(booking, search)
        idleUntil { search.isFinishing }
        Screens.returnResult(search, dashboard)
        Screens.waitFor<BookingSuccessFragment>(dashboard)
        var tracking: Intent? = null
        idleUntil { tracking = shadowOf(dashboard).nextStartedActivity; tracking != null }
        assertEquals(RTManageBookingActivity::class.java.name, tracking!!.component!!.className)
        assertEquals(stored.get("id").asInt, tracking!!.getIntExtra("booking_id", 0))
    }

    @Test
    fun bookLaterCarriesItsTime() {
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000002")
        // the next day, earlier in the day than the earliest time offered today
        var later: LocalDateTime? = null
        val time = chooseLaterTime(booking, confirm) { picker -> later = ConfirmScreen.laterDay(picker, 1); ConfirmScreen.pickTime(picker, later!!) }
        assertEquals(later!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), time)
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
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000003")
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val time = chooseLaterTime(booking, confirm) { picker ->
            val clock = picker.requireView().findViewById<TimePicker>(R.id.timePicker)
            clock.hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            clock.minute = 0
        }
        assertTrue(LocalDateTime.parse(time, format).isAfter(LocalDateTime.now().plusMinutes(29)))
        RemoteRequests.cacheHolder.rideLaterTime = LocalDateTime.now().plusMinutes(10).format(format)
        click(confirm, R.id.primaryButton)
        assertEquals("Please choose a pickup time at least 30 minutes from now.", Screens.waitForAlert(booking))
        assertTrue(AppStart.backend.bookings("9709000003").isEmpty())
    }

    /** While the ride-now booking searches, the rider cancels it with a reason: the panel goes back to the choices and no cab is taken. */
    @Test
    fun cancelWhileSearching() {
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000004")
        click(confirm, R.id.primaryButton)
        idleUntil { confirm.siteCabLayoutBinding.rootLayout.visibility == View.VISIBLE }
        tap(confirm.siteCabLayoutBinding.btnCancelBooking)
        val cancel = Screens.waitFor<BookingCancelFragment>(booking)
        val reasons = cancel.requireView().findViewById<RecyclerView>(R.id.rv_booking_cancel_reasons)
        idleUntil { reasons.childCount == 3 }
        tap(reasons.getChildAt(1).findViewById(R.id.viewCancelReasonClickArea))
        tap(cancel.binding.btnCancelBooking)
        ConfirmScreen.confirmAlert(booking)
        idleUntil { confirm.bottomLayoutConfirmBooking.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, confirm.siteCabLayoutBinding.rootLayout.visibility)
        assertTrue(AppStart.backend.bookings("9709000004").isEmpty())
    }

    /** A pickup with no cab near: the booking is not placed and the rider is told no cabs are available. */
    @Test
    fun noCabAvailable() {
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000005", 12.9700, 77.7500)
        assertEquals("No Cabs", (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).cabAvailability)
        click(confirm, R.id.primaryButton)
        assertEquals(booking.getString(R.string.label_cabs_not_available), Screens.waitForAlert(booking))
        assertTrue(AppStart.backend.bookings("9709000005").isEmpty())
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
