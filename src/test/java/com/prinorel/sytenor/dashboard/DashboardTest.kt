package com.prinorel.sytenor.dashboard

import android.graphics.Rect
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.booking.NearByCabsFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.prinorel.sytenor.about.RTAboutActivity
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.help_support.RTHelpAndSupportActivity
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.profile_setting.RTProfileSettingActivity
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import start.AppStart
import start.Screens
import java.time.Duration

/** The home screen: from the launcher to the dashboard of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {

    private fun pickupText(home: NearByCabsFragment) =
        home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.toString()

    @Test
    fun theDevicesLocationIsThePickupWithTheCabsNearIt() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000001") as RTDashboardActivity
        val map = Screens.waitFor<RTMapFragment>(dashboard)
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { pickupText(home).startsWith("Cubbon Park") && map.googleMap!!.markers.size == 6 && map.googleMap!!.cameraPosition.target.latitude == 12.9716 }
        val camera = map.googleMap!!.cameraPosition
        assertEquals(77.5946, camera.target.longitude, 1e-9)
        assertEquals(16f, camera.zoom)
        Screens.idleUntil { Screens.texts(home.bookingBinding.rvBookingType).contains("Ride now") }
        // the pickup pin and the current-location button stand whole on the map, above the booking sheet
        val sheet = Rect()
        for (control in listOf(home.mapBinding!!.indicatorView, home.mapBinding!!.ibCurrentLocation)) {
            val shown = Rect()
            Screens.idleUntil { home.bookingBinding.root.getGlobalVisibleRect(sheet) && control.getGlobalVisibleRect(shown) && shown.height() == control.height && shown.bottom <= sheet.top }
        }
        // the app looks the device's place up as it loads and again once the map is ready: the rider drags once both have answered
        // (a LiveData's version is -1 until its first value)
        Screens.idleUntil { ReflectionHelpers.getField<Int>(home.viewModel.addressLiveData, "mVersion") >= 1 }

        // the rider drags the map east: the pickup follows the map's centre
        Screens.dragMap(map.binding!!.mapView as android.view.View, -570f)
        Screens.idleUntil { pickupText(home).startsWith("MG Road Metro Station") }
        // the cabs near the new pickup come, and the map stays where the rider left it
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(pickupText(home).startsWith("MG Road Metro Station"))
        assertTrue(map.googleMap!!.cameraPosition.target.longitude > 77.60)
    }

    /** The device's location turned off while the app is away: back on the home screen, the location-enable screen opens. */
    @Test
    fun locationTurnedOffOpensTheLocationEnableScreen() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000006") as RTDashboardActivity
        Screens.waitFor<NearByCabsFragment>(dashboard)
        val controller = AppStart.controllers[dashboard]!!
        controller.pause()
        shadowOf(dashboard.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        controller.resume()
        assertEquals(RTLocationEnableActivity::class.java, AppStart.follow(dashboard)?.javaClass)
    }

    @Test
    fun aRiderBlockedForAWhileSeesTheCountdown() {
        AppStart.backend.blockUser("9708000002", "Your account is blocked for repeated no-shows.", 3750)
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000002") as RTDashboardActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { home.restrictionSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED }
        // the time left to the unblock (1 h 2 min 30 s when blocked), counting down
        val countdown = Regex("No cabs available\\. Retrying in 01 hr 02 mins \\d\\d secs")
        Screens.idleUntil { home.getRestrictionBinding().tvRestrictionMessage.text.matches(countdown) }
    }

    @Test
    fun theCabsAreFetchedAgainOnTheTimer() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000005") as RTDashboardActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { Screens.texts(home.bookingBinding.rvBookingType).contains("Ride now") }
        // the operator blocks the rider while the home screen shows: the next refresh of the cabs tells it
        AppStart.backend.blockUser("9708000005", "Blocked while you were looking.", 0)
        Screens.idleUntil { home.restrictionSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals("Blocked while you were looking.", home.getRestrictionBinding().tvRestrictionMessage.text.toString())
    }

    @Test
    fun anUpcomingBookingShowsItsStripWhichOpensIt() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000004") as RTDashboardActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { Screens.texts(home.bookingBinding.rvBookingType).contains("Ride now") }
        val strip = home.binding!!.tvActiveBooking
        assertEquals(View.GONE, strip.visibility)
        // the rider books a ride for later elsewhere while the home screen shows: its poll of the bookings shows the strip
        val booking = AppStart.backend.upcomingRide("9708000004", "Cubbon Park", "Forum Mall", "240")
        Screens.idleUntil { strip.visibility == View.VISIBLE }
        assertEquals("upcoming", strip.text.toString())
        strip.performClick()
        val opened = shadowOf(dashboard).nextStartedActivity
        assertEquals(RTManageBookingActivity::class.java.name, opened.component!!.className)
        assertEquals(booking, opened.getIntExtra("booking_id", 0))
    }

    @Test
    fun theSideMenuAndToolbarOpenTheirScreens() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000003") as RTDashboardActivity
        Screens.waitFor<NearByCabsFragment>(dashboard)
        ConfirmScreen.tap(dashboard.dashboardBinding.menuButton)
        // the drawer slides in as frames draw it (a frame's drawing calls computeScroll)
        Screens.idleUntil { dashboard.dashboardBinding.drawerLayout.run { computeScroll(); isOpen } }
        val menu = dashboard.dashboardBinding.navigationView.menu
        val screens = mapOf(
            R.id.bookingHistory to RTBookingHistoryActivity::class.java,
            R.id.paymentMethod to RTPaymentMethodNewActivity::class.java,
            R.id.notifications to RTNotificationsOffersActivity::class.java,
            R.id.helpAndSupport to RTHelpAndSupportActivity::class.java,
            R.id.about to RTAboutActivity::class.java,
        )
        for ((item, screen) in screens) {
            menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        }
        dashboard.dashboardBinding.navigationView.getHeaderView(0).performClick()
        assertEquals(RTProfileSettingActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        ConfirmScreen.tap(dashboard.dashboardBinding.notificationButton)
        assertEquals(RTNotificationsOffersActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
