package com.prinorel.sytenor.booking.rental

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import app.booking.NearByCabsFragment
import booking.success.BookingSuccessFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.click
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import java.time.Duration

/** Rental: a package picked on the home screen, its fare per cab type, reviewed and booked against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentalBookingTest {

    private lateinit var dashboard: FragmentActivity

    /** The confirm screen of a rental: the home screen's Rental booking type, its package of [index] picked. */
    private fun openRental(phone: String, index: Int): Pair<RTBookingActivity, RTConfirmYourRideFragment> {
        Screens.locateDevice(12.9716, 77.5946)
        dashboard = Screens.signedInStart(phone) as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        val types = home.bookingBinding.rvBookingType
        idleUntil { Screens.texts(types).contains("Rental") && home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.isNotBlank() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(row(types, "Rental").performClick())
        val packages = home.bookingBinding.rvRentalPackages
        idleUntil { packages.childCount == 3 }
        tap(packages.getChildAt(index))
        val booking = AppStart.follow(dashboard) as RTBookingActivity
        val confirm = Screens.waitFor<RTConfirmYourRideFragment>(booking)
        return booking to confirm
    }

    /** The row of the list that shows [text], once it is laid out. */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        idleUntil { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Screens.texts(it).contains(text) }; row != null }
        return row!!
    }

    private fun fares(confirm: RTConfirmYourRideFragment) = confirm.rentalAdapter!!.items!!.map { it as RTRentalFare }

    @Test
    fun rentalPackageReviewedAndBooked() {
        val (booking, confirm) = openRental("9710000001", 1)
        idleUntil { confirm.rentalAdapter?.items?.size == 3 }
        // the 4 hours / 40 km package at each cab type's rates, with tax
        assertEquals(listOf("Mini" to "966", "Sedan" to "1260", "Suv" to "1722"), fares(confirm).map { it.cabType.cabType to it.estimateFare })
        tap(row(confirm.bottomLayoutConfirmBooking.rvNearByCabs, "Sedan"))
        click(confirm, R.id.secondaryButton)
        val review = Screens.next(booking) as RTRentalReviewBookingActivity
        val reviewScreen = Screens.waitFor<RTRentalReviewBookingFragment>(review)
        idleUntil { AppStart.backend.rentalReviews("9710000001").isNotEmpty() }
        assertEquals("Sedan", reviewScreen.binding!!.tvCabType.text.toString())
        // the rider's own payment mode, then another picked on the review
        assertEquals(review.getString(R.string.cash), reviewScreen.binding!!.paymentBinding.tvPaymentMode.text.toString())
        ConfirmScreen.chooseMode(review, reviewScreen.binding!!.paymentBinding.root, review.getString(R.string.calvelor))
        tap(reviewScreen.binding!!.buttonsBinding.btnConfirm)
        idleUntil { review.isFinishing }
        Screens.back(review, booking)
        idleUntil { booking.isFinishing }
        assertEquals("booking_confirmed", shadowOf(booking).resultIntent.getStringExtra("bundle_key_booking_status"))
        val stored = AppStart.backend.bookings("9710000001").single()
        assertEquals("rental_package", stored.get("package_type_slug").asString)
        assertEquals("rental_4hr_40km", stored.getAsJsonObject("rental_package").get("slug").asString)
        assertEquals("Sedan", stored.get("cab_type").asString)
        assertEquals("1260", stored.get("estimated_fare").asString)
        assertEquals("calvelor", stored.getAsJsonObject("preferred_payment_mode").get("slug").asString)
        assertEquals("assigned", stored.get("status").asString)
        // back on the home screen the booking's success shows
        Screens.returnResult(booking, dashboard)
        Screens.waitFor<BookingSuccessFragment>(dashboard)
    }

    /** Another package picked on the confirm screen: the fares of every cab type follow it. */
    @Test
    fun packageFareByCabType() {
        val (_, confirm) = openRental("9710000002", 1)
        idleUntil { confirm.rentalAdapter?.items?.size == 3 }
        val packages = confirm.binding.rentalLayout.rvRentalPackages
        idleUntil { packages.childCount == 3 }
        assertEquals(listOf("2 hrs", "20 km"), Screens.texts(packages.getChildAt(0)))
        tap(packages.getChildAt(0))
        idleUntil { fares(confirm).first().rentalPackage?.slug == "rental_2hr_20km" }
        assertEquals(listOf("Mini" to "483", "Sedan" to "630", "Suv" to "861"), fares(confirm).map { it.cabType.cabType to it.estimateFare })
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
