package com.prinorel.sytenor.booking.confirm_booking

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.TextView
import app.booking.bookingfor.BookingForFragment
import app.coupon.ApplyCouponFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.click
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** Booking for someone else, coupons: chosen on the confirm screen, carried by the booking. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingOptionsTest {

    @Test
    fun bookForSomeoneElsePickedFromContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000011")
        click(confirm, R.id.tvBookingFor)
        val sheet = Screens.waitFor<BookingForFragment>(booking)
        tap(sheet.requireView().findViewById(R.id.btn_add_contacts))
        ConfirmScreen.confirmAlert(booking)
        var pick: Intent? = null
        idleUntil { pick = shadowOf(booking).nextStartedActivityForResult?.intent?.takeIf { it.action == Intent.ACTION_PICK }; pick != null }
        shadowOf(booking).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
        idleUntil { sheet.requireView().findViewById<TextView>(R.id.tv_add_options).text.contains("9876500001") }
        tap(sheet.requireView().findViewById(R.id.btn_end))
        assertEquals("Ravi Kumar", confirm.bottomLayoutConfirmBooking.tvBookingFor.text.toString())
        ConfirmScreen.bookLater(booking, confirm)
        val stored = AppStart.backend.bookings("9709000011").single()
        assertEquals("9876500001", stored.get("other_phone").asString)
        assertEquals("Ravi Kumar", stored.get("other_contact_person").asString)
    }

    /** The coupons for the cab type are listed; an unknown code gets the server's message, a valid one takes its discount off the fare. */
    @Test
    fun couponAppliedAndBadCodeRefused() {
        val (_, _, booking, confirm) = ConfirmScreen.open("9709000012")
        // the list is refreshed on the confirm screen's timer (new cab objects): read the first cab as it stands
        idleUntil { (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails != null }
        // the coupons come with their own answer after the cab list's: the sheet lists those that have come when it opens
        idleUntil { confirm.viewModel.couponMapLiveData.value != null }
        click(confirm, R.id.tvApplyCoupon)
        val sheet = Screens.waitFor<ApplyCouponFragment>(booking)
        idleUntil { Screens.texts(sheet.binding!!.rvCoupon).isNotEmpty() }
        assertEquals(listOf("SAVE20"), sheet.viewModel.coupons!!.coupons!!.map { it.couponCode })
        sheet.binding!!.etCouponCode.setText("BOGUS")
        tap(sheet.binding!!.applyButton)
        assertEquals("This coupon code is invalid.", ConfirmScreen.alertMessage(booking))
        sheet.binding!!.etCouponCode.setText("SAVE20")
        tap(sheet.binding!!.applyButton)
        idleUntil { (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails?.couponApplied == true }
        val fare = (confirm.cabsAdapter!!.rides[0] as RTLocalBookingCabsDetail).fareDetails!!
        assertEquals("SAVE20", confirm.bottomLayoutConfirmBooking.tvApplyCoupon.text.toString())
        ConfirmScreen.bookLater(booking, confirm)
        val stored = AppStart.backend.bookings("9709000012").single()
        assertEquals("SAVE20", stored.getAsJsonObject("coupon").get("coupon_code").asString)
        assertEquals(fare.localEstimateFare, stored.get("estimated_fare").asString)
    }

    /** The device's contacts, as the contacts provider answers a picked phone number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME)).apply { addRow(arrayOf("98765 00001", "Ravi Kumar")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
