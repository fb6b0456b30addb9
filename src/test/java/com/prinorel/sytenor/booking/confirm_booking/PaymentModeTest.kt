package com.prinorel.sytenor.booking.confirm_booking

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.payment.PaymentResultDialogFragment
import com.google.firebase.messaging.RemoteMessage
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.push_notification.RTFirebaseMessagingService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The payment mode chosen for a booking goes with it; at the trip's end an unpaid UPI payment is shown and turned into cash. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentModeTest {

    @Test
    fun modeChosenOnTheConfirmScreenGoesWithTheBooking() {
        val phone = "9709000021"
        val (_, _, booking, confirm) = ConfirmScreen.open(phone)
        ConfirmScreen.chooseMode(booking, confirm.requireView().findViewById(R.id.tvPaymentMode), confirm.getString(R.string.calvelor))
        assertEquals(confirm.getString(R.string.calvelor), confirm.bottomLayoutConfirmBooking.tvPaymentMode.text.toString())
        ConfirmScreen.bookLater(booking, confirm)
        assertEquals("calvelor", AppStart.backend.bookings(phone).single().getAsJsonObject("preferred_payment_mode").get("slug").asString)
    }

    /** The trip's end comes as a push: the UPI payment is asked for, the payment service answers unpaid, the rider pays cash. */
    @Test
    fun anUnpaidTripEndIsPaidInCash() {
        val phone = "9709000022"
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart(phone) as FragmentActivity
        val trip = AppStart.backend.completedRide(phone, "Cubbon Park", "Forum Mall", "412.50")
        push(trip, "UPI")
        val result = Screens.waitFor<PaymentResultDialogFragment>(dashboard)
        idleUntil { result.binding!!.clMakeUpiPayment.visibility == View.VISIBLE }
        tap(result.binding!!.clMakeUpiPayment)
        assertEquals(dashboard.getString(R.string.payment_cancelled_by_user), ConfirmScreen.alertMessage(dashboard))
        tap(result.binding!!.btnPayByCash)
        ConfirmScreen.confirmAlert(dashboard)
        idleUntil { result.binding!!.tvPaymentMessage.text == dashboard.getString(R.string.trip_payment_sub_failed_cash) }
        val paid = AppStart.backend.bookings(phone).single { it.get("id").asInt == trip }
        assertEquals("cash", paid.getAsJsonObject("preferred_payment_mode").get("slug").asString)
    }

    /** The trip-completed push for the booking, as the device's messaging service delivers it. */
    private fun push(bookingId: Int, paymentMode: String) {
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val data = Bundle().apply {
            putString("type", "TRIP_COMPLETED")
            putString("booking_id", bookingId.toString())
            putString("booking_no", "BK$bookingId")
            putString("trip_fare", "412.50")
            putString("payment_mode", paymentMode)
            putString("notification_send_at", LocalDateTime.now().format(format))
            putString("upi_payment_expired_at", LocalDateTime.now().plusMinutes(5).format(format))
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Trip completed")
            putString("gcm.n.body", "Please pay for your trip")
        }
        Robolectric.setupService(RTFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
