package com.prinorel.sytenor.booking_history

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bookingcancel.BookingTabsFragment
import app.bookinghistory.BookingHistoryFragment
import app.brirerio.BrireRioFragment
import app.network2.NetworkClients
import app.rating.RatingFragment
import booking.detail.BookingDetailFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import start.Screens.texts
import start.Screens.waitFor
import start.Screens.waitForAlert
import java.time.Duration

/** After the ride: booking history, a ride's detail, its invoice by e-mail and its rating, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingHistoryTest {

    /** The completed tab lists the ride, which opens its detail with its driver's cab; its invoice is mailed, a malformed address refused before any request. */
    @Test
    fun completedRideOpensItsDetailAndItsInvoiceIsMailed() {
        val phone = "9712000001"
        val booking = AppStart.backend.bookedRide(phone, "Cubbon Park", "Forum Mall")
        while (AppStart.backend.driverNext(phone, booking) != "completed") Unit
        val ride = AppStart.backend.bookings(phone).single()
        val (manage, detail) = openCompletedRide(phone, ride.get("booking_no").asString, ride.get("cab_type").asString)
        assertEquals("${ride.get("cab_registration_number").asString} (${ride.get("cab_type").asString})",
            detail.requireView().findViewById<TextView>(R.id.cab_number_type).text.toString())
        detail.requireView().findViewById<View>(R.id.invoice_button).performClick()
        val mail = waitFor<BrireRioFragment>(manage)
        assertEquals("asha@example.com", mail.binding.etInvoiceMail.text.toString()) // the rider's own address to begin with
        mail.binding.etInvoiceMail.setText("asha@example")
        mail.binding.button.performClick()
        assertEquals(manage.getString(R.string.key_please_enter_valid_email), mail.binding.etInvoiceMail.error.toString())
        assertEquals(emptyList<String>(), AppStart.backend.invoicesMailed(phone))
        mail.binding.etInvoiceMail.setText("asha.rao@example.com")
        mail.binding.button.performClick()
        idleUntil { !mail.isAdded }
        assertEquals(manage.getString(R.string.invoice_email_success), waitForAlert(manage))
        assertEquals(listOf("asha.rao@example.com"), AppStart.backend.invoicesMailed(phone))
    }

    /** The history comes a page at a time, the next one when the list is scrolled to its end, until the last. */
    @Test
    fun historyPagesUntilTheLastPage() {
        val phone = "9712000002"
        val bookings = (1..7).map { AppStart.backend.completedRide(phone, "Stop $it", "Airport", "${100 + it}.00") }
        val history = openHistory(phone)
        waitFor<BookingTabsFragment>(history).binding!!.viewPager.currentItem = 1
        val tab = waitFor<BookingHistoryFragment>(history)
        val list = tab.binding!!.rvBookingHistory
        val shown = { tab.adapter?.bookings.orEmpty().filterIsInstance<RTBookingResponse>().map { it.id } }
        idleUntil { shown().size == 5 }
        assertTrue(tab.hasMorePages())
        list.scrollBy(0, 10000)
        idleUntil { shown().size == 7 }
        assertEquals(bookings.reversed(), shown()) // latest first
        assertFalse(tab.hasMorePages())
        assertEquals(8, list.adapter!!.itemCount) // the month's header and the rides, no loading footer
    }

    /** A completed ride is rated from its detail: stars required, questions for the chosen stars, the rating kept on the booking. */
    @Test
    fun completedRideIsRatedOnce() {
        val phone = "9712000003"
        val booking = AppStart.backend.completedRide(phone, "MG Road", "Airport", "412.50")
        val (manage, detail) = openCompletedRide(phone, "BK$booking")
        val rate = detail.requireView().findViewById<View>(R.id.rate_button)
        rate.performClick()
        val screen = AppStart.follow(manage) as FragmentActivity
        assertEquals(RTBookingRatingActivity::class.java, screen.javaClass)
        val rating = waitFor<RatingFragment>(screen)
        val view = rating.binding!!
        idleUntil { rating.viewModel.ratingLabels.isNotEmpty() }
        view.buttonSubmitFeedback.performClick()
        assertEquals("Please rate the driver from 1 to 5 stars.", waitForAlert(screen))
        pressOk(screen)

        view.cpbCab.findViewById<View>(R.id.rtRatingAverage).performClick() // the driver: 2 stars
        idleUntil { texts(view.rvDriverRatingQuestions) == listOf("Rude behaviour", "Unsafe driving", "Took a longer route") }
        val excellent = view.cpbCab.findViewById<View>(R.id.rtRatingExcellent)
        excellent.performClick()
        idleUntil { texts(view.rvDriverRatingQuestions) == listOf("Polite", "Safe driving") }
        val label = excellent.findViewById<TextView>(R.id.tvRatingState)
        idleUntil { label.text == "Excellent" && label.top >= excellent.findViewById<View>(R.id.ivRatingEmoji).bottom } // under its star
        view.rvDriverRatingQuestions.getChildAt(1).performClick()
        view.cpbBasic.findViewById<View>(R.id.rtRatingGreat).performClick() // the cab: 4 stars
        idleUntil { texts(view.rvCabRatingQuestions) == listOf("Clean cab") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a while after the first tap (taps a second apart count once)
        view.buttonSubmitFeedback.performClick()
        assertEquals(screen.getString(R.string.rating_submitted), waitForAlert(screen))
        pressOk(screen)
        idleUntil { screen.isFinishing }

        val rated = NetworkClients.userService().getBookingDetails(booking, "").execute().body()!!.rating!!
        assertEquals(listOf(5f, 4f, "Safe driving"), listOf(rated.driverRating, rated.cabRating, rated.comment))
        detail.onResume() // back on the ride's detail
        idleUntil { !rate.isEnabled }
    }

    private fun openHistory(phone: String): FragmentActivity {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart(phone) as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.bookingHistory, 0)
        val history = AppStart.follow(dashboard) as FragmentActivity
        assertEquals(RTBookingHistoryActivity::class.java, history.javaClass)
        return history
    }

    /** From the launcher to the completed tab of the history, where [bookingNo], the only ride (a [cabType]), opens its detail. */
    private fun openCompletedRide(phone: String, bookingNo: String, cabType: String = "Sedan"): Pair<FragmentActivity, BookingDetailFragment> {
        val history = openHistory(phone)
        waitFor<BookingTabsFragment>(history).binding!!.viewPager.currentItem = 1
        val list: RecyclerView = waitFor<BookingHistoryFragment>(history).binding!!.rvBookingHistory
        idleUntil { list.childCount == 2 }
        assertTrue(texts(list).containsAll(listOf("Completed", "$cabType booking $bookingNo")))
        list.getChildAt(1).performClick()
        val manage = AppStart.follow(history) as FragmentActivity
        assertEquals(RTManageBookingActivity::class.java, manage.javaClass)
        val detail = waitFor<BookingDetailFragment>(manage)
        idleUntil { texts(detail.requireView()).contains(bookingNo) }
        return manage to detail
    }

    private fun pressOk(activity: FragmentActivity) {
        val alert = Screens.fragments(activity).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
