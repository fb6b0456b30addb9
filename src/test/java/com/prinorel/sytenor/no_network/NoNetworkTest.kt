package com.prinorel.sytenor.no_network

import android.net.ConnectivityManager
import com.prinorel.sytenor.R
import com.prinorel.sytenor.about.RTAboutActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** No network: losing the default network opens the offline screen over the open screen; it closes when the network is back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoNetworkTest {

    @Test
    fun offlineScreenWhileTheNetworkIsLost() {
        val dashboard = Screens.signedInStart("9715000071") as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.about, 0)
        val about = Screens.next(dashboard) as RTAboutActivity
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetwork.newInstance(1)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        val offline = AppStart.follow(about)
        assertEquals(RTNetworkEnableActivity::class.java, offline?.javaClass)

        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        idleUntil { offline!!.isFinishing }
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
