package com.prinorel.sytenor.manage_booking

import android.Manifest
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import booking.detail.BookingDetailFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.manage_booking.inprogress.vaccination_report.RTShowVaccinationDocumentActivity
import contacts.ContactSelectFragment
import contacts.ShareRideDetailsFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.texts

/** The ride shared with contacts picked from the phone's contacts, the driver's vaccination document. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactsAndDocumentTest {

    /** The share screen's contact picker lists the phone's contacts; the two picked are shared, their numbers kept on the booking. */
    @Test
    fun shareTheRideWithPickedContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (dashboard, picker) = openPicker("9711900001")
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recycler)
        idleUntil { picker.adapter?.itemCount == 3 }
        // done with none picked says so; a search that matches none, cleared, lists them all again
        tap(picker.requireView().findViewById(R.id.button))
        assertEquals(dashboard.getString(R.string.err_no_contacts_selected), ShadowToast.getTextOfLatestToast())
        val search = picker.requireView().findViewById<EditText>(R.id.etSearchName)
        search.setText("zz")
        idleUntil { picker.adapter?.itemCount == 0 }
        search.setText("")
        idleUntil { picker.adapter?.itemCount == 3 }
        listOf(0, 2).forEach { list.scrollToPosition(it); idleUntil { list.findViewHolderForAdapterPosition(it) != null }; tap(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        tap(picker.requireView().findViewById(R.id.button))
        val message = texts(ConfirmScreen.alert(dashboard).window!!.decorView)
        assertTrue(message.toString(), message.any { it.contains("Asha Rao : 9711900011") && it.contains("Vikram S : 9711900013") })
        ConfirmScreen.confirmAlert(dashboard)
        idleUntil { AppStart.backend.bookings("9711900001").single().has("sharing_phone_number") }
        assertEquals(listOf("9711900011", "9711900013"),
            AppStart.backend.bookings("9711900001").single().getAsJsonArray("sharing_phone_number").map { it.asString })
    }

    /** With the contacts permission refused, the picker says why it needs it and closes on cancel; nothing is shared. */
    @Test
    fun contactsPermissionRefused() {
        val application = RuntimeEnvironment.getApplication()
        val (dashboard, picker) = openPicker("9711900002")
        // the picker's own request (the home screen may have asked for notifications before)
        idleUntil { shadowOf(dashboard).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.READ_CONTACTS) == true }
        val request = shadowOf(dashboard).lastRequestedPermission
        shadowOf(application.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        System.gc()  // the app's memory is collected while the rider reads the system's dialog
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(application.getString(R.string.str_contacts_permission_rationale), ConfirmScreen.alertMessage(dashboard))
        tap(ConfirmScreen.alert(dashboard).getButton(AlertDialog.BUTTON_NEGATIVE))
        idleUntil { !picker.isAdded }
        assertFalse(AppStart.backend.bookings("9711900002").single().has("sharing_phone_number"))
    }

    /**
     * The booking's driver card opens the driver's vaccination certificate, kept by the server, in the document viewer.
     */
    @Test
    fun driversVaccinationDocumentShown() {
        val phone = "9711900003"
        Screens.signIn(phone)
        val id = AppStart.backend.bookedRide(phone, "Cubbon Park", "Forum Mall")
        val png = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val bytes = java.io.ByteArrayOutputStream().also { png.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        AppStart.backend.driverVaccinated(phone, id, "Fully vaccinated", "certificate.png", "image/png", bytes)
        while (AppStart.backend.driverNext(phone, id) != "completed") Unit
        Screens.signedInStart(phone)
        val manage = AppStart.start(Intent(RuntimeEnvironment.getApplication(), RTManageBookingActivity::class.java)
            .putExtra("booking_id", id).putExtra("booking_status", "completed")) as FragmentActivity
        val detail = Screens.waitFor<BookingDetailFragment>(manage)
        val vaccination = detail.requireView().findViewById<TextView>(R.id.vaccination_status)
        idleUntil { vaccination.isShown && vaccination.text.contains("Fully vaccinated") }
        val booked = AppStart.backend.bookings(phone).single()
        assertEquals("${booked.get("cab_registration_number").asString} (${booked.get("cab_type").asString})",
            detail.requireView().findViewById<TextView>(R.id.cab_number_type).text.toString())
        tap(vaccination)
        val viewer = AppStart.follow(manage)!!
        assertEquals(RTShowVaccinationDocumentActivity::class.java, viewer.javaClass)
        idleUntil { viewer.findViewById<ImageView?>(R.id.zoomImageView)?.drawable != null }
    }

    /** A ride booked and assigned for [phone]; its tracking's share opens the share screen, whose contact option opens the picker. */
    private fun openPicker(phone: String): Pair<FragmentActivity, ContactSelectFragment> {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val (dashboard, tracking) = Tracking.open(phone)
        idleUntil { tracking.getViewBinding().ivShareBookingDetails.isShown }
        tap(tracking.getViewBinding().ivShareBookingDetails)
        val share = Screens.waitFor<ShareRideDetailsFragment>(dashboard).binding!!
        tap(share.f as View)
        tap(share.a as View)
        val picker = Screens.waitFor<ContactSelectFragment>(dashboard)
        ConfirmScreen.confirmAlert(dashboard) // the prominent disclosure of the contacts' use
        return dashboard to picker
    }

    /** The phone's contacts (its contacts app's provider): mobile numbers with their names. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME)).apply {
                addRow(arrayOf("97119 00011", "Asha Rao"))
                addRow(arrayOf("+91 97119-00012", "Ravi Kumar"))
                addRow(arrayOf("9711900013", "Vikram S"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @After fun clear() = Tracking.clear()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
