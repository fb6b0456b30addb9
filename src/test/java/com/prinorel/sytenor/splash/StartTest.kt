package com.prinorel.sytenor.splash

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.view.View
import android.content.ComponentName
import android.content.pm.PackageManager
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.launcher_alias.RTChristmasLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTDefaultLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTIndependenceDayLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTLabourLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTNewYearLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTPongalLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRamadanLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRaskshaBandhanLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRepublicLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTValentineLauncherAlias
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.login.RTLoginActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.junit.After
import start.AppStart
import start.Screens
import java.util.Calendar
import java.util.GregorianCalendar

/** The program's start: the splash routes by the stored session and the location permission. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun newUserReachesLogin() {
        allowLocation()
        assertEquals(RTLoginActivity::class.java, nextScreen())
    }

    /** The location-enable screen's button asks for the permission; the system's dialog over the screen is answered allow. */
    @Test
    fun newUserWithoutLocationPermissionAllowsItOnTheLocationEnableScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val screen = AppStart.follow(AppStart.launch()) as RTLocationEnableActivity
        screen.findViewById<View>(R.id.btn_enable_location).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        val controller = AppStart.controllers[screen]!!
        controller.pause()  // the system's dialog comes over the screen
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        controller.resume()
        assertEquals(RTLoginActivity::class.java, AppStart.follow(screen)?.javaClass)
    }

    @Test
    fun storedTokenWithCompleteProfileReachesDashboard() {
        allowLocation()
        signIn("9876500001", completeProfile = true)
        assertEquals(RTDashboardActivity::class.java, nextScreen())
    }

    @Test
    fun storedTokenWithProfileNotUpdatedGoesTheNewUserWay() {
        allowLocation()
        signIn("9876500002", completeProfile = false)
        assertEquals(RTLoginActivity::class.java, nextScreen())
    }

    @Test
    fun launcherIconFollowsTheDate() {
        assertEquals(listOf(RTChristmasLauncherAlias::class.java), aliasesEnabledOn(2025, Calendar.DECEMBER, 25))
        assertEquals(listOf(RTDefaultLauncherAlias::class.java), aliasesEnabledOn(2025, Calendar.MARCH, 3))
    }

    /** Starts the app on the given date (the splash reads it from Calendar.getInstance()); the launcher aliases left enabled. */
    private fun aliasesEnabledOn(year: Int, month: Int, day: Int): List<Class<*>> {
        Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { calendar ->
            calendar.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(year, month, day) }
            AppStart.launch()
        }
        val app = RuntimeEnvironment.getApplication()
        return aliases.filter {
            app.packageManager.getComponentEnabledSetting(ComponentName(app, it)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
    }

    private val aliases = listOf(RTDefaultLauncherAlias::class.java, RTRepublicLauncherAlias::class.java,
        RTValentineLauncherAlias::class.java, RTLabourLauncherAlias::class.java, RTRaskshaBandhanLauncherAlias::class.java,
        RTIndependenceDayLauncherAlias::class.java, RTPongalLauncherAlias::class.java, RTRamadanLauncherAlias::class.java,
        RTChristmasLauncherAlias::class.java, RTNewYearLauncherAlias::class.java)

    private fun nextScreen(): Class<out Activity>? = AppStart.follow(AppStart.launch())?.javaClass

    private fun allowLocation() = Screens.allowLocation()

    private fun signIn(phone: String, completeProfile: Boolean) = Screens.signIn(phone, completeProfile)

    @After
    fun clearSession() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
