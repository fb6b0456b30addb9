package com.prinorel.sytenor.booking.out_station

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.RemoteRequests
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.click
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import org.junit.After
import packages.OutstationPackageViewHolder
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
import ui.ridelater.RideLaterTimePickerFragment
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Outstation: a place outside the city, a package for the trip type and dates, confirmed against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OutstationBookingTest {

    /** The row of the list that shows [text], once it is laid out. */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        idleUntil { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Screens.texts(it).any { t -> t.contains(text) } }; row != null }
        return row!!
    }

    /** The confirm screen of an outstation trip to Mysuru: the home screen's Outstation booking type, the drop searched among the outstation places. */
    private fun openOutstation(phone: String): Pair<RTBookingActivity, RTConfirmYourRideFragment> {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart(phone) as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        idleUntil { home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.isNotBlank() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(row(home.bookingBinding.rvBookingType, "Outstation").performClick())
        tap(home.bookingBinding.root.findViewById(R.id.viewDropLocation))
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        row(search.placeSearchBinding.rvPlaces, "Mysuru Palace").performClick()
        val booking = AppStart.follow(search) as RTBookingActivity
        return booking to Screens.waitFor<RTConfirmYourRideFragment>(booking)
    }

    private fun packages(confirm: RTConfirmYourRideFragment) = confirm.outstationAdapter?.items?.map { it as RTOutstationPackages }

    /** Sets the leave-on (or return-by) time on the picker to the time [at] gives it: the picked time. */
    private fun pick(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment, id: Int, at: (RideLaterTimePickerFragment) -> LocalDateTime): LocalDateTime {
        click(confirm, id)
        val picker = Screens.waitFor<RideLaterTimePickerFragment>(booking)
        val time = at(picker)
        ConfirmScreen.pickTime(picker, time)
        tap(picker.requireView().findViewById(R.id.btnContinue))
        return time
    }

    @Test
    fun roundTripBooked() {
        val (booking, confirm) = openOutstation("9710000011")
        idleUntil { packages(confirm)?.size == 3 }
        tap(confirm.binding.outstationLayout.viewRoundTrip)
        idleUntil { packages(confirm)?.first()?.tripDetailText == "Round trip of 1 day" }
        // two days on, earlier in the day than the earliest time offered today; back two days later
        val leave = pick(booking, confirm, R.id.tvLeaveOn) { ConfirmScreen.laterDay(it, 2) }
        pick(booking, confirm, R.id.tvReturnOn) { leave.plusDays(2) }
        idleUntil { packages(confirm)?.first()?.tripDetailText == "Round trip of 2 days" }
        val list = confirm.bottomLayoutConfirmBooking.rvNearByCabs
        tap((list.getChildViewHolder(row(list, "Sedan")) as OutstationPackageViewHolder).binding.b)
        click(confirm, R.id.secondaryButton)
        val review = Screens.next(booking) as RTOutStationConfirmBookingActivity
        val reviewScreen = Screens.waitFor<RTOutStationConfirmFragment>(review)
        // the rider's own payment mode, then another picked on the review
        assertEquals(review.getString(R.string.cash), reviewScreen.binding!!.paymentBinding.tvPaymentMode.text.toString())
        ConfirmScreen.chooseMode(review, reviewScreen.binding!!.paymentBinding.root, review.getString(R.string.calvelor))
        tap(reviewScreen.binding!!.buttonsBinding.confirmButton)
        idleUntil { review.isFinishing }
        Screens.back(review, booking)
        idleUntil { booking.isFinishing }
        assertEquals("booking_confirmed", shadowOf(booking).resultIntent.getStringExtra("bundle_key_booking_status"))
        val stored = AppStart.backend.bookings("9710000011").single()
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        assertEquals("outstation_package", stored.get("package_type_slug").asString)
        assertEquals("round", stored.get("trip_type").asString)
        assertEquals("Sedan", stored.get("cab_type").asString)
        assertEquals("calvelor", stored.getAsJsonObject("preferred_payment_mode").get("slug").asString)
        assertEquals(leave.format(format), stored.get("pick_up_datetime").asString)
        assertEquals(leave.plusDays(2).format(format), stored.get("return_by_datetime").asString)
        assertEquals("upcoming", stored.get("status").asString)
    }

    /** A return before the leave-on time: the server's message is shown and no package can be reviewed. */
    @Test
    fun returnBeforeLeaveRefused() {
        val (booking, confirm) = openOutstation("9710000012")
        idleUntil { packages(confirm)?.size == 3 }
        tap(confirm.binding.outstationLayout.viewRoundTrip)
        val leave = LocalDateTime.now().plusDays(3).withHour(9).withMinute(0).withSecond(0).withNano(0)
        pick(booking, confirm, R.id.tvLeaveOn) { leave }
        pick(booking, confirm, R.id.tvReturnOn) { leave.minusDays(1) }
        assertEquals("The return time must be after the leave time.", ConfirmScreen.alertMessage(booking))
        assertTrue(RemoteRequests.cacheHolder.returnDateTime!! < RemoteRequests.cacheHolder.pickupDateTime!!)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
