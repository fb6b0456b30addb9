package com.prinorel.sytenor.help_support

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ticketdetails.TicketDetailsFragment
import support.tickets.TicketsFragment
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import start.Screens.waitForAlert
import java.io.File
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.network2.NetworkClients
import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.requests.RTAwsUploadRequest
import com.prinorel.sytenor.repository.network.requests.RTSubmitComplaintRequest
import com.prinorel.sytenor.repository.network.responses.RTComplaints
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.SubHelpTopicsFragment
import app.dorlelor.ChooseRideFragment
import app.booking.NearByCabsFragment
import app.help.HelpSupportFragment
import app.reportmail.ReportMailFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prinorel.sytenor.report.email_report.RTSendEmailReportActivity
import app.support.AdditionalInformationFragment
import app.support.issues.ChooseIssueFragment
import support.subissues.ChooseSubIssueFragment
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import app.helptopic.SubHelpTopicDetailsFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.help_support.help_sub_topic.RTSubHelpActivity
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
import start.Screens.texts
import start.Screens.waitFor

/** Help and support, from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpSupportTest {

    /** The help home shows the recent ride and the topics; a topic lists its articles, an article opens. */
    @Test
    fun helpHomeShowsRecentRideAndTopicsWhichOpenTheirArticles() {
        AppStart.backend.completedRide("9714000001", "MG Road", "Airport", "412.50")
        val home = openHelp("9714000001")
        val help = waitFor<HelpSupportFragment>(home).binding!!
        val topics = help.helpTopicsRecycler
        idleUntil { topics.childCount == 3 }
        assertEquals(listOf("Payments and fares", "Bookings", "Account"), texts(topics))
        assertTrue(texts(help.rideDetails).contains("MG Road"))

        topics.getChildAt(0).findViewById<View>(R.id.card_view_help_topic).performClick()
        val sub = AppStart.follow(home) as FragmentActivity
        assertEquals(RTSubHelpActivity::class.java, sub.javaClass)
        val articles = waitFor<SubHelpTopicsFragment>(sub).binding!!.recyclerView as RecyclerView
        idleUntil { articles.childCount == 2 }
        articles.getChildAt(1).performClick()
        val article = waitFor<SubHelpTopicDetailsFragment>(sub).requireView()
        assertEquals("How do I pay from my wallet?", article.findViewById<TextView>(R.id.tv_help_topic_title).text.toString())
        // the WebView renders the article and says so, as the device's renderer would
        val page = article.findViewById<WebView>(R.id.wv_help_topic_detail)
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("<b>Wallet</b>"))
        shadowOf(page).webViewClient.onPageFinished(page, "about:blank")
        assertTrue(article.findViewById<View>(R.id.cv_help_topic_detail).isShown)
    }

    /** A ride chosen from the rides to complain about, its issue and what went wrong, details and a picked file, submitted. */
    @Test
    fun ticketRaisedOnChosenRideWithPickedFile() {
        val phone = "9714000002"
        AppStart.backend.completedRide(phone, "MG Road", "Airport", "412.50")
        val home = openHelp(phone)
        val help = waitFor<HelpSupportFragment>(home).binding!!
        idleUntil { help.button.isShown }
        help.button.performClick()
        val rides = AppStart.follow(home) as FragmentActivity
        val list = waitFor<ChooseRideFragment>(rides).binding!!.rvRides
        idleUntil { list.childCount == 2 }
        tap(list.getChildAt(1))
        val issue = AppStart.follow(rides) as FragmentActivity
        assertEquals(RTSupportIssueActivity::class.java, issue.javaClass)
        val issues = waitFor<ChooseIssueFragment>(issue).requireView().findViewById<RecyclerView>(R.id.rvSupportIssues)
        idleUntil { issues.childCount == 3 }
        tap(issues.getChildAt(0))
        val subIssues = waitFor<ChooseSubIssueFragment>(issue).requireView().findViewById<RecyclerView>(R.id.rv_support_sub_issues)
        idleUntil { subIssues.childCount == 2 }
        tap(subIssues.getChildAt(0))
        val details = waitFor<AdditionalInformationFragment>(issue)
        val submit = details.requireView().findViewById<View>(R.id.additional_information_button)
        submit.performClick()
        assertEquals(issue.getString(R.string.error_empty_description), waitForAlert(issue))
        details.requireView().findViewById<EditText>(R.id.descriptionInput).setText("The driver took a longer route.")
        pickFile(details, "receipt.png")
        idleUntil { details.requireView().findViewById<RecyclerView>(R.id.attachmentsList).childCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a while after the first tap (taps a second apart count once)
        submit.performClick()
        val tickets = AppStart.follow(issue) as FragmentActivity
        assertEquals(RTSupportTicketsActivity::class.java, tickets.javaClass)
        val ticketList = waitFor<TicketsFragment>(tickets).requireView().findViewById<RecyclerView>(R.id.tickets_recycler_view)
        idleUntil { ticketList.childCount == 1 }
        assertTrue(texts(ticketList).first().startsWith("#TKT"))
        tap(ticketList.getChildAt(0))
        val ticket = waitFor<TicketDetailsFragment>(tickets).requireView()
        val attachments = ticket.findViewById<RecyclerView>(R.id.rvTicketDocuments)
        idleUntil { attachments.childCount == 1 }
        assertTrue(texts(ticket).containsAll(listOf("The driver took a longer route.", "receipt.png", "MG Road")))
    }

    /** All tickets, a page at a time; a ticket's details, its attachment opens in the document viewer. */
    @Test
    fun ticketsPageByPageAndAttachmentOpens() {
        val phone = "9714000003"
        Screens.allowLocation()
        Screens.signIn(phone)
        raiseTicket("My wallet was charged twice.", "statement.png")
        (2..6).forEach { raiseTicket("Question $it", null) }
        val home = openHelp(phone, signedIn = true)
        val help = waitFor<HelpSupportFragment>(home).binding!!
        idleUntil { help.ticketItem.ticketNumber.text.isNotEmpty() }
        assertEquals("Question 6", help.ticketItem.ticketDescription.text.toString()) // the latest open ticket
        help.button1.performClick()
        val tickets = AppStart.follow(home) as FragmentActivity
        val list = waitFor<TicketsFragment>(tickets).requireView().findViewById<RecyclerView>(R.id.tickets_recycler_view)
        val loaded = { (waitFor<TicketsFragment>(tickets).viewModel.ticketsLazy.value.value as List<*>?).orEmpty().map { it as RTComplaints } }
        idleUntil { list.childCount > 0 }
        assertEquals(5, loaded().size)
        list.scrollBy(0, 5000) // the next page comes when the list is scrolled to its end
        idleUntil { loaded().size == 6 }
        list.scrollToPosition(5)
        val oldest = "#" + loaded().last().getComplaintNumber()
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(oldest) } }
        tap((0 until list.childCount).map(list::getChildAt).first { texts(it).contains(oldest) })
        val ticket = waitFor<TicketDetailsFragment>(tickets).requireView()
        val attachments = ticket.findViewById<RecyclerView>(R.id.rvTicketDocuments)
        idleUntil { attachments.childCount == 1 }
        assertTrue(texts(ticket).contains("My wallet was charged twice."))
        tap(attachments.getChildAt(0))
        val viewer = AppStart.follow(tickets)!!
        assertEquals(RTShowTicketDocumentActivity::class.java, viewer.javaClass)
        idleUntil { viewer.findViewById<ImageView?>(R.id.zoomImageView)?.drawable != null }
    }

    /** A blocked rider reports the problem by e-mail from the home screen's restriction sheet; subject and message are required. */
    @Test
    fun blockedRiderReportsTheProblemByMail() {
        val phone = "9714000004"
        AppStart.backend.blockUser(phone, "Your account is blocked for repeated no-shows.", 0)
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart(phone) as RTDashboardActivity
        val home = waitFor<NearByCabsFragment>(dashboard)
        idleUntil { home.restrictionSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED }
        home.getRestrictionBinding().btnRestrictionSendMail.performClick()
        val mail = AppStart.follow(dashboard) as FragmentActivity
        assertEquals(RTSendEmailReportActivity::class.java, mail.javaClass)
        val form = waitFor<ReportMailFragment>(mail).requireView()
        form.findViewById<EditText>(R.id.text).setText("I was blocked after the driver did not come.")
        form.findViewById<View>(R.id.button).performClick()
        assertEquals(mail.getString(R.string.in_rep_subject), waitForAlert(mail))
        form.findViewById<EditText>(R.id.text1).setText("Wrongly blocked")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        form.findViewById<View>(R.id.button).performClick()
        idleUntil { mail.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(mail).resultCode)
    }

    /** Raises a ticket (no ride) through the API, as the app's own requests do, with a PNG [file] uploaded to its upload URL. */
    private fun raiseTicket(remarks: String, file: String?) {
        val api = NetworkClients.userService()
        val attachments = file?.let {
            val url = api.getPreSignedUploadUrl(RTAwsUploadRequest(0, it, "complaint")).execute().body()!!.preSignedUrl!!
            val png = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            val bytes = java.io.ByteArrayOutputStream().also { out -> png.compress(Bitmap.CompressFormat.PNG, 100, out) }.toByteArray()
            assertTrue(api.uploadToUrl("image/png", url, bytes.toRequestBody("image/png".toMediaType())).execute().isSuccessful)
            listOf(RTAttachmentDetails(mimeType = "image/png", fileName = it))
        }
        assertTrue(api.submitComplaint(RTSubmitComplaintRequest(attachments, null, null, remarks, null)).execute().isSuccessful)
    }

    /** Performs a click on the first view of [row] (itself included) that listens for clicks. */
    private fun tap(row: View) {
        fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }
        clickable(row)!!.performClick()
    }

    /** Taps the upload area, agrees to the disclosure and picks [name] (a PNG the device holds) in the system's picker. */
    private fun pickFile(details: AdditionalInformationFragment, name: String) {
        val activity = details.requireActivity()
        details.requireView().findViewById<View>(R.id.uploadFileLayout).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("alert_key_image_prominent_disclosure") != null }
        val alert = activity.supportFragmentManager.findFragmentByTag("alert_key_image_prominent_disclosure") as DialogFragment
        idleUntil { alert.dialog?.isShowing == true }
        (alert.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the activities started in this run, the picker among them
        var picker: Intent? = null
        idleUntil {
            picker = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_GET_CONTENT }
            picker != null
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(PickedFiles.png(name)))
    }

    private fun openHelp(phone: String, signedIn: Boolean = false): FragmentActivity {
        val dashboard = (if (signedIn) AppStart.follow(AppStart.launch()) else Screens.signedInStart(phone)) as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.helpAndSupport, 0)
        val next = AppStart.follow(dashboard) as FragmentActivity
        assertEquals(RTHelpAndSupportActivity::class.java, next.javaClass)
        return next
    }

    @After fun clear() = Screens.clearSession()

    /** A document provider of the device (a files app): the picker hands its content Uris to the app. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, file(uri).length())) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        companion object {
            private fun file(uri: Uri) = File(RuntimeEnvironment.getApplication().filesDir, uri.lastPathSegment!!)

            /** A small PNG named [name] that the provider serves; its content Uri. */
            fun png(name: String): Uri {
                Robolectric.setupContentProvider(PickedFiles::class.java, "device.files")
                val uri = Uri.parse("content://device.files/$name")
                val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                file(uri).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // its content as the provider's file descriptor gives it (ParcelFileDescriptor can't close on this JVM)
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { file(uri).inputStream() }
                return uri
            }
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
