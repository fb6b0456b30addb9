package com.prinorel.sytenor.phone_booking

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.booking.NearByCabsFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens

/** Phone booking: from the home screen's "Book by phone" to a city's booking number in the dialer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneBookingTest {

    @Test
    fun aCitysNumberOpensTheDialer() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000010")
        val home = Screens.waitFor<NearByCabsFragment>(dashboard as androidx.fragment.app.FragmentActivity)
        Screens.idleUntil { app.core.AppContainer.instance().preferences.getSyncData()?.cities != null }
        home.bookingBinding.btnPhoneBooking.performClick()
        val screen = AppStart.follow(dashboard) as RTPhoneBookingActivity
        val list = screen.phoneBookingBinding.phoneList as RecyclerView
        Screens.idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        assertEquals(listOf("Bengaluru", "08041234567", "Chennai", "04441234567"), Screens.texts(list).filter { it.isNotBlank() })
        val row: View = list.getChildAt(1) ?: list.getChildAt(0)
        // the device has a dialer
        val dialer = ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")
        shadowOf(screen.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(screen.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        row.performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:04441234567", dial.data.toString())
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
