package com.prinorel.sytenor.manage_booking

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import org.junit.Assert.assertEquals
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** A rider's booked ride as the manage-booking tests reach it: from the home screen's strip to its tracking. */
object Tracking {
    private var rider: String? = null

    /** A ride booked from Cubbon Park to Forum Mall, a driver assigned (and moved on); the home screen's strip opens its tracking. */
    fun open(phone: String, vararg driverMoves: String): Pair<FragmentActivity, RTAdvancedCabTrackingFragment> {
        rider = phone
        Screens.locateDevice(12.9716, 77.5946)
        Screens.signIn(phone)
        val id = AppStart.backend.bookedRide(phone, "Cubbon Park", "Forum Mall")
        driverMoves.forEach { assertEquals(it, AppStart.backend.driverNext(phone, id)) }
        val dashboard = Screens.signedInStart(phone) as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        idleUntil { home.binding!!.tvActiveBooking.visibility == View.VISIBLE }
        home.binding!!.tvActiveBooking.performClick()
        val tracking = Screens.waitFor<RTAdvancedCabTrackingFragment>(dashboard)
        idleUntil { tracking.viewModel.cabTrackingResult.value != null }
        return dashboard to tracking
    }

    /** The driver ends the rider's open rides, so that their cabs are free for the next test; the session ends. */
    fun clear() {
        rider?.let { phone ->
            AppStart.backend.bookings(phone).filter { it.get("status").asString in setOf("assigned", "running") }
                .forEach { ride -> while (AppStart.backend.driverNext(phone, ride.get("id").asInt) != "completed") Unit }
        }
        rider = null
        Screens.clearSession()
    }
}
