package com.prinorel.sytenor.server_maintenance

import android.os.Looper
import android.widget.TextView
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import java.time.Duration

/** Server maintenance: a call answered 503 SERVER_UNDER_MAINTENANCE opens the maintenance screen; retrying leaves it once the servers are back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MaintenanceTest {

    @Test
    fun maintenanceScreenShowsTheServersMessageAndRetriesUntilTheyAreBack() {
        val dashboard = Screens.signedInStart("9715000051") as RTDashboardActivity
        AppStart.backend.setUnderMaintenance(true)
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.notifications, 0)
        // the first call refused may be one of the home screen's or the notifications screen's
        var next: android.content.Intent? = null
        idleUntil {
            next = shadowOf(dashboard).nextStartedActivity
            if (next != null && next!!.component!!.className != RTServerMaintenanceActivity::class.java.name) next = null.also { AppStart.start(next!!) }
            next != null
        }
        val maintenance = Robolectric.buildActivity(RTServerMaintenanceActivity::class.java, next).setup()
        assertEquals("We are upgrading our servers. Please try again in a while.",
            maintenance.get().findViewById<TextView>(R.id.title_view).text.toString())

        maintenance.pause().resume()
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // the check answers 503 again: the screen stays (a later 503 may only ask for this screen again)
        assertTrue(generateSequence { shadowOf(maintenance.get()).nextStartedActivity }
            .all { it.component!!.className == RTServerMaintenanceActivity::class.java.name })
        assertFalse(maintenance.get().isFinishing)

        AppStart.backend.setUnderMaintenance(false)
        maintenance.pause().resume()
        val back = AppStart.follow(maintenance.get())
        assertEquals(RTDashboardActivity::class.java, back?.javaClass)
    }

    @After fun clear() {
        AppStart.backend.setUnderMaintenance(false)
        Screens.clearSession()
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
