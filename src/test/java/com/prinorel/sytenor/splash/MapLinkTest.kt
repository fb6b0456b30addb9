package com.prinorel.sytenor.splash

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.RemoteRequests
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.R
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

/** Map links: the app opened with a map link or a shared maps text shows the home screen with that place as the drop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapLinkTest {

    /** The activity that Android routes [intent] to, opened for a signed-in user; the home screen it leads to. */
    private fun open(phone: String, intent: Intent): NearByCabsFragment {
        Screens.locateDevice(12.9716, 77.5946)
        Screens.signIn(phone)
        val dashboard = AppStart.follow(AppStart.launch(intent)) as FragmentActivity
        return Screens.waitFor<NearByCabsFragment>(dashboard)
    }

    private fun dropText(home: NearByCabsFragment) =
        home.bookingBinding.root.findViewById<TextView>(R.id.textDropLocation).text.toString()

    @Test
    fun aGeoLinkWithALabelIsTheDrop() {
        val home = open("9708000050", Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=13.0500,80.2824(Marina Beach)")))
        Screens.idleUntil { dropText(home) == "Marina Beach" }
        assertEquals("13.05", RemoteRequests.cacheHolder.dropOffDetails.latitude)
    }

    @Test
    fun aMapsUrlIsGeocodedToTheDrop() {
        val home = open("9708000051", Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/@12.9774,77.5713,16z")))
        Screens.idleUntil { dropText(home) == "Majestic Bus Station, Gandhi Nagar, Bengaluru 560009" }
    }

    @Test
    fun aSharedShortLinkIsResolvedToTheDrop() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "MG Road Metro Station\nhttps://maps.app.goo.gl/Mg7Rd2Metro")
        val home = open("9708000052", share)
        Screens.idleUntil { dropText(home) == "MG Road Metro Station, Mahatma Gandhi Road, Bengaluru 560001" }
    }

    @Test
    fun aLinkWithoutAPlaceOpensTheHomeScreenAsUsual() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://maps.app.goo.gl/Unknown1")
        val home = open("9708000053", share)
        Screens.idleUntil { home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.startsWith("Cubbon Park") }
        assertEquals("", dropText(home))
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
