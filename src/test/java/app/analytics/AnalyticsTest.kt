package app.analytics

import app.booking3.UserSession
import app.core.AppContainer
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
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
import start.Screens.idleUntil

/** Analytics: the screens and clicks a user goes through reach the analytics host with the key from sync data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsTest {

    @Test
    fun screenAndClickEventsReachTheAnalyticsHost() {
        val dashboard = Screens.signedInStart("9715000061") as RTDashboardActivity
        // the key comes with the sync data the app loads after the start
        idleUntil { AppContainer.getApplication().preferences.getSyncData()?.analyticsAccessToken != null }
        // a process has one application; each test of a run gets a new one, while the manager keeps the first one's store
        AnalyticsManager.preferences.editor.putString("key_sync_data", AppContainer.getApplication().preferences.prefs.getString("key_sync_data", null)).commit()
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.about, 0)
        AppStart.follow(dashboard)
        val userId = UserSession.getUser()!!.id.toString()
        fun arrived(event: String, name: String) = AppStart.backend.analyticsEvents().firstOrNull {
            it.get("user_id")?.asString == userId && it.get("event_name")?.asString == event &&
                (it.get("screen_name")?.asString == name || it.get("action_name")?.asString == name)
        }
        idleUntil { arrived("screen_event", "AboutScreen") != null && arrived("click_event", "SideMenuAboutScreenSelected") != null }
        val screen = arrived("screen_event", "AboutScreen")!!
        assertEquals("android", screen.get("platform").asString)
        assertEquals("2.7.11", screen.get("app_version").asString)
        assertEquals(UserSession.sessionId, screen.get("session_id").asString)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
