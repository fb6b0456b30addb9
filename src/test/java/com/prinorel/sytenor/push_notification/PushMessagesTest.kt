package com.prinorel.sytenor.push_notification

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.payment.PaymentResultDialogFragment
import app.ui.lists.GeneralNotificationFragment
import com.google.firebase.messaging.RemoteMessage
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.payment_method.calvelor_transactions.RTCalveLorTransactionsHistoryActivity
import com.prinorel.sytenor.splash.RTSplashActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.waitFor
import java.time.Duration

/** Push messages: what RTFirebaseMessagingService posts for each message type, and the screen each leads to. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushMessagesTest {

    /** Delivers a message as FCM does: [title]/[body] make it a notification message (the app is open), data only otherwise. */
    private fun deliver(data: Map<String, String>, title: String? = null, body: String? = null) {
        val bundle = Bundle()
        data.forEach { (key, value) -> bundle.putString(key, value) }
        if (title != null) {
            bundle.putString("gcm.n.e", "1")
            bundle.putString("gcm.n.title", title)
            bundle.putString("gcm.n.body", body)
        }
        Robolectric.setupService(RTFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundle))
        idleUntil { true }
    }

    private val notifications get() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    private fun tapTarget(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /** The alert shown under [key] says [message]; its positive button gives the screen that opens. */
    private fun confirm(screen: FragmentActivity, key: String, message: String): Intent {
        val alert = Screens.alert(screen, key)
        assertEquals(message, alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        idleUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun manualMessageTapOpensTheNotificationsFromTheStart() {
        Screens.allowLocation()
        Screens.signIn("9715000091")
        deliver(mapOf("type" to "MANUAL", "category" to "general", "title" to "New cities", "notification_content" to "Mysuru now"))
        val posted = notifications.single()
        assertEquals("New cities", posted.title())
        val tap = tapTarget(posted)
        assertEquals(RTSplashActivity::class.java.name, tap.component!!.className)

        val dashboard = AppStart.follow(AppStart.start(tap)) as RTDashboardActivity
        val screen = AppStart.follow(dashboard) as RTNotificationsOffersActivity
        waitFor<GeneralNotificationFragment>(screen)
    }

    /** A booking's notification tapped while the app is closed: the system hands its data to the launcher, the ride's tracking opens. */
    @Test
    fun bookingMessageTapOpensTheRidesTracking() {
        Screens.allowLocation()
        Screens.signIn("9715000094")
        val tap = Intent(RuntimeEnvironment.getApplication(), RTSplashActivity::class.java)
            .putExtra("type", "BOOKING_ASSIGNED").putExtra("booking_id", "44").putExtra("cab_number", "KA01AB1003")
        val dashboard = AppStart.follow(AppStart.start(tap)) as RTDashboardActivity
        val tracking = waitFor<RTAdvancedCabTrackingFragment>(dashboard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(tracking.isAdded)
    }

    @Test
    fun inAppMessagesOfEachTypeLeadToTheirScreens() {
        // the messages come while the user is on another screen than the dashboard
        val dashboard = Screens.signedInStart("9715000092") as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.about, 0)
        val screen = Screens.next(dashboard) as FragmentActivity
        deliver(mapOf("type" to "CAB_REACHED", "booking_id" to "41", "driver_name" to "Ravi"), "Cab reached", "Ravi is here")
        assertEquals("Cab reached", notifications.last().title())
        val tracking = confirm(screen, "alert_key_load_cab_tracking", "Ravi " + screen.getString(R.string.app_space))
        assertEquals(RTManageBookingActivity::class.java.name, tracking.component!!.className)
        assertEquals(41, tracking.getIntExtra("booking_id", 0))

        deliver(mapOf("type" to "CALL_REQUEST_RESOLVED", "booking_id" to "42", "trip_status" to "running"), "Call request", "We called you back")
        assertEquals(RTManageBookingActivity::class.java.name, confirm(screen, "alert_key_contact_support_call_request_resolved", "We called you back").component!!.className)

        deliver(mapOf("type" to "COMPLAINT_CLOSED", "complaint_id" to "7"), "Ticket closed", "Your ticket is closed")
        val ticket = confirm(screen, "alert_key_load_ticket_details", "Your ticket is closed")
        assertEquals(RTSupportTicketsActivity::class.java.name, ticket.component!!.className)
        assertEquals(7, ticket.getIntExtra("bundle_key_ticket_id", 0))

        deliver(mapOf("type" to "CASHBACK_OFFER"), "Cashback", "50 added to your wallet")
        assertEquals(RTCalveLorTransactionsHistoryActivity::class.java.name, tapTarget(notifications.last()).component!!.className)

        deliver(mapOf("type" to "RED_WALLET_LOW_BALANCE", "id" to "1"), "Low balance", "Recharge your wallet")
        assertEquals("Recharge your wallet", Screens.alert(screen, "alert_key_calvelor_low_balance")
            .findViewById<TextView>(android.R.id.message)!!.text.toString())

        deliver(mapOf("type" to "USER_BLOCK"), "Account blocked", "Contact support")
        assertEquals("Account blocked", notifications.last().title())

        deliver(mapOf("type" to "TRIP_COMPLETED", "booking_id" to "43", "payment_mode" to "cash", "trip_fare" to "180"), "Trip completed", "Pay 180")
        val payment = waitFor<PaymentResultDialogFragment>(screen)
        assertEquals(43, payment.requireArguments().getInt("booking_id"))
    }

    @Test
    fun unknownDataMessageIsIgnoredAndANewTokenIsSent() {
        val dashboard = Screens.signedInStart("9715000093") as FragmentActivity
        deliver(mapOf("type" to "SURGE_PRICING", "title" to "Surge", "notification_content" to "Fares are up"))
        assertTrue(notifications.isEmpty())
        assertNull(shadowOf(dashboard).nextStartedActivity)

        Robolectric.setupService(RTFirebaseMessagingService::class.java).onNewToken("token-9715000093")
        idleUntil { RTApplication.instance.preferences.prefs.getString("device_token", null) == "token-9715000093" }
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
