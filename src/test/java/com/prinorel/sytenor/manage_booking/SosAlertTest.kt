package com.prinorel.sytenor.manage_booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.network2.NetworkClients
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.BookingOptionsTest
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.requests.RTUpdateSOSPhoneRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import profile.ProfileViewFragment
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.texts

/** SOS: the rider's emergency number and the SOS alert of a running trip, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SosAlertTest {

    /** The running trip's SOS alerts the emergency number (v1/sos/alert): kept on the booking, the server's answer shown. */
    @Test
    fun sosAlertFromTheRunningTrip() {
        val phone = "9711800001"
        val (dashboard, tracking) = Tracking.open(phone, "arrived", "running")
        NetworkClients.userService().updateSosPhone(RTUpdateSOSPhoneRequest("9711809999")).execute()
        idleUntil { tracking.getViewBinding().sosCall.isShown }
        tap(tracking.getViewBinding().sosCall)
        assertEquals("Your emergency contact and our support team have been alerted.", ConfirmScreen.alertMessage(dashboard))
        val alert = AppStart.backend.bookings(phone).single().getAsJsonArray("sos_alerts").single().asJsonObject
        assertEquals("9711809999", alert.get("sos_phone").asString)
        assertEquals("12.9716", alert.get("latitude").asString)
    }

    /** The profile's emergency contact is picked from the device's contacts, saved at the server and shown. */
    @Test
    fun emergencyNumberPickedOnTheProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(BookingOptionsTest.Contacts::class.java, "com.android.contacts")
        val dashboard = Screens.signedInStart("9711800002") as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.getHeaderView(0).performClick()
        val settings = AppStart.follow(dashboard) as FragmentActivity
        val options = Screens.waitFor<ProfileViewFragment>(settings).requireView().findViewById<RecyclerView>(R.id.settingsList)
        idleUntil { options.childCount == 3 }
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ConfirmScreen.confirmAlert(settings)
        var pick: Intent? = null
        idleUntil { pick = shadowOf(settings).nextStartedActivityForResult?.intent?.takeIf { it.action == Intent.ACTION_PICK }; pick != null }
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
        idleUntil { options.getChildAt(0)?.let { texts(it).contains("9876500001") } == true } // the rows are laid out anew
        assertEquals("9876500001", AppStart.backend.sosPhone("9711800002"))
    }

    @After fun clear() = Tracking.clear()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
