package com.prinorel.sytenor.about

import android.webkit.WebView
import android.widget.TextView
import about.AboutFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.help_support.RTHelpAndSupportActivity
import com.prinorel.sytenor.login.RTPrivacyPolicyActivity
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
import start.Screens.waitFor

/** About: from the side menu, the app's version and its privacy-policy and contact links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutTest {

    @Test
    fun sideMenuOpensAboutWithVersionAndPrivacyPolicy() {
        val dashboard = Screens.signedInStart("9715000031") as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.about, 0)
        val screen = AppStart.follow(dashboard) as RTAboutActivity
        val about = waitFor<AboutFragment>(screen).requireView()
        assertEquals("Version 2.7.11", about.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(screen.getString(R.string.title_about), screen.findViewById<TextView>(R.id.titleTv).text.toString())

        about.findViewById<TextView>(R.id.tv_contact_us).performClick()
        assertEquals(RTHelpAndSupportActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        about.findViewById<TextView>(R.id.tv_privacy_policy).performClick()
        val policy = AppStart.follow(screen) as RTPrivacyPolicyActivity
        assertEquals("https://www.citycabs.example/privacy-policy", shadowOf(policy.privacyPolicyBinding.webView as WebView).lastLoadedUrl)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
