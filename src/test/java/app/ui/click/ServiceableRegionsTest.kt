package app.ui.click

import android.os.Looper
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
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
import java.time.Duration

/** Serviceable regions: a pickup outside every city shows the regions served, drawn on a map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServiceableRegionsTest {

    @Test
    fun aPickupOutsideTheCitiesShowsTheRegionsServed() {
        Screens.locateDevice(19.0760, 72.8777)
        val dashboard = Screens.signedInStart("9708000020") as androidx.fragment.app.FragmentActivity
        Screens.waitFor<NearByCabsFragment>(dashboard)
        val regions = Screens.waitFor<ServiceableRegionMapFragment>(dashboard)
        val map = regions.childFragmentManager.findFragmentById(com.prinorel.sytenor.R.id.container_edit_favouritemap_fragment) as RTMapFragment
        Screens.idleUntil { map.googleMap?.polygons?.size == 2 }
        val bengaluru = map.googleMap!!.polygons[0].points
        assertEquals(listOf(12.83 to 77.46, 13.14 to 77.46, 13.14 to 77.78, 12.83 to 77.78), bengaluru.map { it.latitude to it.longitude }.take(4))
        // the camera shows all regions: between Bengaluru and Chennai
        val target = map.googleMap!!.cameraPosition.target
        assertEquals(true, target.longitude > 77.46 && target.longitude < 80.31)
        // the home screen's timed refreshes (each 15 s) get the same answer: the regions screen still shows once
        repeat(400) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(1, Screens.fragments(dashboard).count { it is ServiceableRegionMapFragment })
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
