package com.prinorel.sytenor.common

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.prinorel.sytenor.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** Version check: coming to the foreground asks for the app's version status; an optional update can wait a day, a forced one can't. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppVersionTest {

    /** The process lifecycle under Robolectric moves only when told: the app comes to the foreground. */
    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    private fun toForeground() {
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    private fun toBackground() {
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun optionalUpdateIsOfferedAndWaitsADayAfterNotNow() {
        val dashboard = Screens.signedInStart("9715000081") as FragmentActivity
        AppStart.backend.setAppVersions("2.8.0", "2.0.0")
        toForeground()
        val offer = Screens.alert(dashboard, "alert_key_app_versioning")
        assertEquals(dashboard.getString(R.string.string_a_new_update_is_available), offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(dashboard.getString(R.string.str_not_now), offer.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { RTApplication.instance.preferences.prefs.getLong("last_visited_date", 0L) != 0L }

        toBackground()
        toForeground()
        repeat(20) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        assertNull(Screens.fragments(dashboard).firstOrNull { it.tag == "alert_key_app_versioning" })
    }

    @Test
    fun forcedUpdateHasNoWayRoundAndOpensTheStore() {
        val dashboard = Screens.signedInStart("9715000082") as FragmentActivity
        AppStart.backend.setAppVersions("3.0.0", "3.0.0")
        toForeground()
        val force = Screens.alert(dashboard, "alert_key_app_versioning")
        assertEquals(dashboard.getString(R.string.string_an_important_update_is_available), force.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNotEquals(android.view.View.VISIBLE, force.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        force.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(dashboard).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("market://details?id=com.prinorel.sytenor", shadowOf(dashboard).nextStartedActivity.dataString)
    }

    @After fun clear() {
        if (process.currentState.isAtLeast(Lifecycle.State.STARTED)) toBackground()
        AppStart.backend.setAppVersions("2.7.11", "2.0.0")
        Screens.clearSession()
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
