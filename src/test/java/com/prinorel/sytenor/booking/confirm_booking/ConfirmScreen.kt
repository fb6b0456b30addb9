package com.prinorel.sytenor.booking.confirm_booking

import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import app.paymentmode.PaymentModeFragment
import androidx.fragment.app.FragmentActivity
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import app.measure.AlertDialogFragment
import api.RemoteRequests
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import android.widget.DatePicker
import android.widget.TimePicker
import ui.ridelater.RideLaterTimePickerFragment
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The booking tests' way to the confirm screen and around it. */
object ConfirmScreen {

    /** The confirm screen of a signed-in user at the pickup: the drop field, "forum" searched, Forum Mall picked. */
    fun open(phone: String, latitude: Double = 12.9716, longitude: Double = 77.5946): Opened {
        Screens.locateDevice(latitude, longitude)
        val dashboard = Screens.signedInStart(phone) as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        idleUntil { RemoteRequests.cacheHolder.cabsDetail != null && home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.isNotBlank() }
        home.bookingBinding.root.findViewById<View>(R.id.viewDropLocation).performClick()
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        val list = search.placeSearchBinding.rvPlaces
        type(search, "forum")
        idleUntil { (0 until list.childCount).any { Screens.texts(list.getChildAt(it)).any { text -> text.contains("Koramangala") } } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).any { text -> text.contains("Koramangala") } }.performClick()
        val booking = AppStart.follow(search) as RTBookingActivity
        val confirm = Screens.waitFor<RTConfirmYourRideFragment>(booking)
        idleUntil { confirm.cabsAdapter?.rides?.isNotEmpty() == true }
        return Opened(dashboard, search, booking, confirm)
    }

    /** Types [typed] on the place search once it shows its places, as a rider does: each list that comes in replaces the rows shown. */
    fun type(search: RTPlaceSearchActivity, typed: String) {
        idleUntil { Screens.texts(search.placeSearchBinding.rvPlaces).contains(search.getString(R.string.p_popular_locations)) }
        search.placeSearchBinding.etSearchAddress.setText(typed)
    }

    /** The screens on the way: the home screen, the place search, the booking screen and its confirm screen. */
    data class Opened(val dashboard: FragmentActivity, val search: RTPlaceSearchActivity, val booking: RTBookingActivity,
                      val confirm: RTConfirmYourRideFragment)

    /** The ride-later picker opened from the ride type, [setUp] on it, then done: the chosen time shows on the confirm screen. */
    fun chooseLaterTime(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment, setUp: (RideLaterTimePickerFragment) -> Unit = {}): String {
        click(confirm, R.id.tvRideType)
        val picker = Screens.waitFor<RideLaterTimePickerFragment>(booking)
        setUp(picker)
        tap(picker.requireView().findViewById(R.id.btnContinue))
        idleUntil { RemoteRequests.cacheHolder.rideLaterTime != null }
        val chosen = LocalDateTime.parse(RemoteRequests.cacheHolder.rideLaterTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        assertEquals(chosen.format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)), confirm.bottomLayoutConfirmBooking.tvRideType.text.toString())
        return RemoteRequests.cacheHolder.rideLaterTime!!
    }

    /**
     * Turns the ride-later picker to [time] as a rider may: the minute column first (to its last slot), then the day, the
     * hour and the minute (the column shows the slots, so it takes a slot's index).
     */
    fun pickTime(picker: RideLaterTimePickerFragment, time: LocalDateTime) {
        val clock = picker.requireView().findViewById<TimePicker>(R.id.timePicker)
        clock.minute = picker.viewModel.timeSlots.size - 1
        picker.requireView().findViewById<DatePicker>(R.id.datePicker).updateDate(time.year, time.monthValue - 1, time.dayOfMonth)
        clock.hour = time.hour
        clock.minute = picker.viewModel.timeSlots.indexOf("%02d".format(time.minute))
    }

    /** [days] after the earliest time the picker offers, a quarter of an hour earlier in the day. */
    fun laterDay(picker: RideLaterTimePickerFragment, days: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(picker.viewModel.minDateMillis), ZoneId.systemDefault())
            .plusDays(days).minusMinutes(15).truncatedTo(ChronoUnit.MINUTES)

    /** Books for later and waits until the screen closes with the booking. */
    fun bookLater(booking: RTBookingActivity, confirm: RTConfirmYourRideFragment) {
        chooseLaterTime(booking, confirm)
        click(confirm, R.id.primaryButton)
        idleUntil { booking.isFinishing }
    }

    /** The payment-mode sheet opened from [row], the mode that shows [label] picked and OK tapped, as a rider does. */
    fun chooseMode(activity: FragmentActivity, row: View, label: String) {
        tap(row)
        val modes = Screens.waitFor<PaymentModeFragment>(activity)
        idleUntil { modes.viewModel.paytmLiveData.value != null }
        val sheet = modes.dialog!!.window!!.decorView
        tapShown(sheet, label)
        tapShown(sheet, activity.getString(R.string.ok))
    }

    /** Taps what shows [label] on the [sheet] as a rider does: the row or button that holds the label, shown on the page. */
    private fun tapShown(sheet: View, label: String) {
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> views(it.getChildAt(i)) } } ?: emptyList())
        val text = views(sheet).single { it is TextView && it.isShown && it.text.toString() == label }
        var row = text
        while (!row.hasOnClickListeners()) row = row.parent as View
        val shown = Rect()
        assertTrue("$label is not on the page", text.getGlobalVisibleRect(shown) && shown.height() > 0 && row.isEnabled)
        tap(row)
    }

    fun click(confirm: RTConfirmYourRideFragment, id: Int) = tap(confirm.requireView().findViewById(id))

    /** Taps the view a while after the last tap (taps within a second of each other count once), once it shows, is on (a button is off while its screen loads) and takes touches. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        idleUntil { view.isShown && view.isEnabled && Screens.touchable(view) }
        assertTrue(view.performClick())
    }

    /** Taps the view of a row of [list] that [find] gives once the list shows a refresh that came meanwhile (it binds the rows anew). */
    fun tap(list: RecyclerView, find: () -> View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        idleUntil { !list.hasPendingAdapterUpdates() && Screens.touchable(list) }
        assertTrue(find().performClick())
    }

    /** The alert the screen shows (over any sheet), once there is one. */
    fun alert(activity: FragmentActivity): AlertDialog {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // an alert replacing another comes a moment later
        idleUntil { Screens.fragments(activity).any { it is AlertDialogFragment && it.dialog != null } }
        return Screens.fragments(activity).last { it is AlertDialogFragment }.let { (it as AlertDialogFragment).dialog as AlertDialog }
    }

    /** The message of the alert the screen shows. */
    fun alertMessage(activity: FragmentActivity): String =
        Screens.texts(alert(activity).window!!.decorView).first { it.isNotBlank() && it != activity.getString(android.R.string.ok) }

    /** Answers the alert the screen shows with its positive button. */
    fun confirmAlert(activity: FragmentActivity) = tap(alert(activity).getButton(AlertDialog.BUTTON_POSITIVE))
}
