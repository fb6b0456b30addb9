package com.prinorel.sytenor.manage_booking

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.NearByCabsFragment
import app.booking3.BookingHelper
import app.bookingcancel.BookingCancelFragment
import app.contactsupport.ContactSupportFragment
import contacts.ShareRideDetailsFragment
import booking.detail.BookingDetailFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.texts

/** Managing and tracking a booking, from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageBookingTest {

    /** The home screen's strip of the assigned ride opens its tracking: driver, cab, start OTP, pickup, drop, the cab's time to the pickup. */
    @Test
    fun assignedRideIsTrackedFromTheHomeScreen() {
        val phone = "9711000001"
        val (_, tracking) = Tracking.open(phone)
        val booking = AppStart.backend.bookings(phone).single()
        val otp = booking.getAsJsonObject("trip_otp").get("start_trip_otp").asString
        idleUntil { texts(tracking.requireView()).contains(otp) }
        val driver = booking.getAsJsonObject("driver").get("name").asString
        assertTrue(texts(tracking.requireView()).containsAll(listOf(driver, booking.get("cab_number").asString, "Cubbon Park", "Forum Mall")))
        // the cab's time to the pickup, from its position (v3/cab-location-details), on the pickup's marker
        idleUntil { tracking.viewModel.pickupMarker?.title != null }
        val seconds = tracking.viewModel.cabTypeId!!
        assertTrue("$seconds s", seconds in 30..600)
        val minute = (seconds + 30) / 60 * 60L
        assertEquals(BookingHelper.formatDurationText(tracking.requireContext(), minute), tracking.viewModel.pickupMarker!!.title)
    }

    /** The manage-booking screen shows each state with its own screen, the details from v2/bookings/{id}. */
    @Test
    fun eachStateShowsItsOwnScreen() {
        val phone = "9711000002"
        Screens.signIn(phone)
        val id = AppStart.backend.bookedRide(phone, "Cubbon Park", "Forum Mall")
        Screens.signedInStart(phone)
        assertTrue(manage(id, "assigned").let { Screens.waitFor<RTAdvancedCabTrackingFragment>(it) }.isResumed)
        assertEquals("arrived", AppStart.backend.driverNext(phone, id))
        assertEquals("running", AppStart.backend.driverNext(phone, id))
        val running = Screens.waitFor<RTAdvancedCabTrackingFragment>(manage(id, "running"))
        idleUntil { texts(running.requireView()).contains(running.getString(R.string.trip_started_msg)) }
        assertEquals("completed", AppStart.backend.driverNext(phone, id))
        val completed = Screens.waitFor<BookingDetailFragment>(manage(id, "completed"))
        idleUntil { texts(completed.requireView()).contains("RT$id") }
    }

    /** The ride is cancelled from its tracking with a reason; the booking shows cancelled. */
    @Test
    fun cancelWithAReason() {
        val phone = "9711000003"
        val (dashboard, tracking) = Tracking.open(phone)
        val cancel = openCancel(dashboard, tracking)
        val reasons = cancel.requireView().findViewById<RecyclerView>(R.id.rv_booking_cancel_reasons)
        tap(reasons.getChildAt(2).findViewById(R.id.viewCancelReasonClickArea))
        tap(cancel.binding.btnCancelBooking)
        ConfirmScreen.confirmAlert(dashboard)
        val manage = AppStart.follow(dashboard) as FragmentActivity
        assertEquals("cancelled", manage.intent.getStringExtra("booking_status"))
        val stored = AppStart.backend.bookings(phone).single()
        val detail = Screens.waitFor<BookingDetailFragment>(manage)
        idleUntil { texts(detail.requireView()).contains(stored.get("booking_no").asString) }
        Screens.waitFor<NearByCabsFragment>(dashboard)
        assertEquals("cancelled", stored.get("status").asString)
        assertEquals("Changed my plans", stored.get("cancel_reason").asString)
    }

    /** A reason that asks for more is refused without it, with the server's message; the ride goes on. */
    @Test
    fun cancelRefusedWithoutItsRemarks() {
        val phone = "9711000004"
        val (dashboard, tracking) = Tracking.open(phone)
        val cancel = openCancel(dashboard, tracking)
        val reasons = cancel.requireView().findViewById<RecyclerView>(R.id.rv_booking_cancel_reasons)
        tap(reasons.getChildAt(3).findViewById(R.id.viewCancelReasonClickArea))
        tap(cancel.binding.btnCancelBooking)
        assertEquals("Please tell us why you cancel.", ConfirmScreen.alertMessage(dashboard))
        assertEquals("assigned", AppStart.backend.bookings(phone).single().get("status").asString)
    }

    /** During the trip the rider asks to be called back for a reason; the request is kept on the booking. */
    @Test
    fun callBackRequestDuringTheTrip() {
        val phone = "9711000005"
        val (dashboard, tracking) = Tracking.open(phone, "arrived", "running")
        idleUntil { tracking.getViewBinding().cvContactDriver.isShown }
        tap(tracking.getViewBinding().cvContactDriver)
        val support = Screens.waitFor<ContactSupportFragment>(dashboard)
        val reasons = support.binding!!.recyclerView
        idleUntil { reasons.childCount == 3 }
        tap(reasons.getChildAt(2).findViewById(R.id.viewReasonClick))
        tap(support.binding!!.requestButton)
        assertTrue(texts(ConfirmScreen.alert(dashboard).window!!.decorView).contains("Our support team will call you shortly."))
        val request = AppStart.backend.bookings(phone).single().getAsJsonArray("call_requests").single().asJsonObject
        assertEquals("I feel unsafe", request.get("reason").asString)
    }

    /** The ride's details are shared with a number typed in; the number is kept on the booking. */
    @Test
    fun shareTheRideWithANumber() {
        val phone = "9711000006"
        val (dashboard, tracking) = Tracking.open(phone)
        idleUntil { tracking.getViewBinding().ivShareBookingDetails.isShown }
        tap(tracking.getViewBinding().ivShareBookingDetails)
        val share = Screens.waitFor<ShareRideDetailsFragment>(dashboard)
        val binding = share.binding!!
        tap(binding.g as View)
        // the options read whole: the dialog's window is as wide as an alert, not its widest fixed view
        val option = binding.d as android.widget.TextView
        assertTrue(option.width >= option.paint.measureText(option.text.toString()))
        (binding.b as android.widget.EditText).setText("9876543210")
        tap(binding.a as View)
        ConfirmScreen.confirmAlert(dashboard)
        idleUntil { AppStart.backend.bookings(phone).single().has("sharing_phone_number") }
        assertEquals("9876543210", AppStart.backend.bookings(phone).single().getAsJsonArray("sharing_phone_number").single().asString)
    }

    /** The drop of the assigned ride is changed on the place search: the new fare is confirmed, the drop updated. */
    @Test
    fun changeTheDrop() {
        val phone = "9711000007"
        val (dashboard, tracking) = Tracking.open(phone)
        val search = searchNewDrop(dashboard, tracking, "indira", "Indiranagar 100 Feet Road")
        ConfirmScreen.confirmAlert(search)
        idleUntil { search.isFinishing }
        assertEquals("12.9719", AppStart.backend.bookings(phone).single().get("dropoff_address_lat").asString)
        Screens.returnResult(search, dashboard)
        idleUntil { texts(tracking.requireView()).any { it.startsWith("Indiranagar 100 Feet Road") } }
    }

    /** A drop outside the ride's city is refused with the server's message; the drop stays. */
    @Test
    fun aDropOutsideTheCityIsRefused() {
        val phone = "9711000008"
        val (dashboard, tracking) = Tracking.open(phone)
        val search = searchNewDrop(dashboard, tracking, "palace", "Mysuru Palace")
        assertTrue(texts(ConfirmScreen.alert(search).window!!.decorView).contains("We do not serve this drop location from your pickup city."))
        assertEquals("Forum Mall", AppStart.backend.bookings(phone).single().get("drop_off_address").asString)
    }

    /** The tracking sheet's drop edit opens the place search, where [typed] is searched and the row of [name] picked. */
    private fun searchNewDrop(dashboard: FragmentActivity, tracking: RTAdvancedCabTrackingFragment, typed: String, name: String): RTPlaceSearchActivity {
        idleUntil { tracking.getViewBinding().clDropOffEdit.isShown }
        tap(tracking.getViewBinding().clDropOffEdit)
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        ConfirmScreen.type(search, typed)
        val list = search.placeSearchBinding.rvPlaces
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull { texts(it).any { text -> text.startsWith(name) } } }
        idleUntil { row() != null }
        row()!!.performClick()
        return search
    }

    private fun openCancel(dashboard: FragmentActivity, tracking: RTAdvancedCabTrackingFragment): BookingCancelFragment {
        idleUntil { tracking.getViewBinding().ivCancelRide.visibility == View.VISIBLE }
        tap(tracking.getViewBinding().ivCancelRide)
        val cancel = Screens.waitFor<BookingCancelFragment>(dashboard)
        idleUntil { cancel.requireView().findViewById<RecyclerView>(R.id.rv_booking_cancel_reasons).childCount == 4 }
        return cancel
    }

    /** The manage-booking screen as a booking push or the history opens it. */
    private fun manage(id: Int, status: String): FragmentActivity = AppStart.start(
        Intent(RuntimeEnvironment.getApplication(), RTManageBookingActivity::class.java)
            .putExtra("booking_id", id).putExtra("booking_status", status)) as FragmentActivity

    @After fun clear() = Tracking.clear()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
