package app.alert.dialog

import androidx.fragment.app.FragmentActivity
import app.booking.NearByCabsFragment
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

/** Posters: a poster the sync data carries shows when the app lands on its home screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PosterTest {

    @Test
    fun thePosterOfTheSyncDataShowsOnLanding() {
        AppStart.backend.publishPoster("9708000040", "Monsoon rides", "20% off your next three rides.")
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000040") as FragmentActivity
        Screens.waitFor<NearByCabsFragment>(dashboard)
        val poster = Screens.waitFor<DashboardPosterDialogFragment>(dashboard)
        Screens.idleUntil { poster.dialog?.isShowing == true }
        val window = poster.dialog!!.window!!.decorView
        assertEquals(listOf("Monsoon rides", "20% off your next three rides."), Screens.texts(window).filter { it.isNotBlank() })
        val image = window.findViewById<android.widget.ImageView>(com.prinorel.sytenor.R.id.ivPosterImage)
        Screens.idleUntil { image.drawable != null }
        window.findViewById<android.view.View>(com.prinorel.sytenor.R.id.btnClose).performClick()
        Screens.idleUntil { !poster.isAdded }
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
