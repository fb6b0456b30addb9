package com.prinorel.sytenor.dashboard

import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens

/** J05, the home screen: from the launcher to the dashboard of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {

    @Test
    fun mapBecomesReadyAtTheDevicesLocation() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000001") as RTDashboardActivity
        val map = Screens.waitFor<RTMapFragment>(dashboard)
        Screens.idleUntil { map.googleMap?.cameraPosition?.target?.latitude == 12.9716 }
        val camera = map.googleMap!!.cameraPosition
        assertEquals(77.5946, camera.target.longitude, 1e-9)
        assertEquals(16f, camera.zoom)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
