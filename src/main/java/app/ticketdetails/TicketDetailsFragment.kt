/*
 * Shows one support ticket that the view model loads, and keeps the screen in step with the view
 * model's LiveData. The ticket id goes from the arguments into the view model in onCreate, and
 * every onResume asks for the ticket again. onViewCreated attaches observers for the loading
 * state, messages, API errors, network failures and the ticket itself. Each ticket response
 * reveals the details container and refills every section from that response, while the booking
 * sections are filled only when the ticket has a booking. The binding outlives the view and is
 * cleared only in onDestroy.
 */
package app.ticketdetails

import com.prinorel.sytenor.databinding.TicketDetailsBinding
import androidx.core.content.ContextCompat
import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics.switchActivity
import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.analytics.AppUtils
import app.analytics.capitalizeFirstLetter
import app.analytics.getPaymentIcon
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.setGroupVisibleFlag
import app.analytics.showGroup
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking.ui.SupportItemAdapter
import app.booking3.BookingHelper
import app.booking3.ContactDialerFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTImageView

/**
 * Fragment that displays the details of a support ticket.
 * - Reads the ticket id from the arguments and loads the ticket in `onResume()`.
 * - Shows the ticket number, date and status, the remark, the attached documents
 *   and, when the ticket belongs to a booking, the driver, fare, payment,
 *   cancellation reason and route of that booking.
 * - Closes the hosting activity on a positive dialog click while nothing is shown yet.
 */

class TicketDetailsFragment : ContactDialerFragment() {

    /**
     * Created once in onCreateView and returned again on later calls, so the same view tree is
     * reused. The observers and onPositiveClick read it with !!, so they need it to be set.
     */
    private var binding: TicketDetailsBinding? = null

    private val viewModel by viewModels<TicketDetailsViewModel>()
    /**
     * Assigned only when a response has attachments, and replaced by a new adapter on each such
     * response.
     */
    private lateinit var documentsAdapter: SupportItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the id key is missing, Bundle.getInt gives 0, so loading still runs with id 0. Only
        // a null arguments bundle leaves ticketId null, and then loadTicketDetails does nothing.
        arguments?.let { viewModel.ticketId = it.getInt("bundle_key_ticket_id") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return binding?.root ?: inflater.inflate(R.layout.ticket_details, container, false).let { root ->
            TicketDetailsBinding.bind(root).apply { binding = this }.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        trackFragmentScreen("TicketDetailsScreen")

        // This runs on every resume, for example on returning from the document screen, so the
        // observer fires again and every section is refilled.
        viewModel.loadTicketDetails()
    }

    override fun onPositiveClick(message: String?) {
        // clTicketDetails becomes visible only when a ticket arrives, so while it is gone nothing
        // has been shown, and a positive click closes the host activity.
        if (binding!!.clTicketDetails.isGone) (appContext as FragmentActivity).finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, getString(R.string.loading))

        // Observes Loading State
        viewModel.loadingState.observe(viewLifecycleOwner) { setLoading(it) }

        // Observes API Event Messages
        viewModel.messageEvent.observe(viewLifecycleOwner) { showErrorMessage(it) }

        // Observes API Errors
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner) { apiErrors -> showApiErrors(apiErrors) }

        // Observes Network Failures
        viewModel.completionEvent.observe(viewLifecycleOwner) { showNetworkError() }

        // Observes Ticket Details
        viewModel.statusLiveData.observe(viewLifecycleOwner) { response ->

            val binding = binding!!
            with(binding) {
                // Revealed on the first ticket response; later responses leave it visible.
                showView(clTicketDetails)
            }

            // Set up ticket response
            with(binding.ticketItem) {

                // Arrow icon
                hideView(ivTicketArrowRight)

                // Booking date and time are not shown for tickets
                hideGroup(binding.bookingDetails.groupBookingDetailDateTimeVisibility)

                // Ticket No
                tvTicketNumber.text = "#${response.complaintNumber}"

                // Ticket Date
                tvTicketDate.text = BookingHelper.convertToDisplayDate(response.createdAt)

                val pulseAnimator = AppUtils.pulseAnimator
                // Destructures the triple into the background, the text colour and the label for
                // the status.
                val (background, textColor, text) = AppUtils.getStatusStyle(appContext, response.status)

                tvTicketStatus.text = text
                tvTicketStatus.background = background
                tvTicketStatus.setTextColor(textColor)
            }

            // Remark Info
            with(binding.remarkCard) {

                val remark = response.remark
                // The answer is kept only when both the remark and the answer are non-blank. For
                // example, remark "8" with a blank answer gives null, so the card below is hidden.
                val answer = response.answer.takeIf {
                    remark != null && remark.isNotBlank() && it != null && it.isNotBlank()
                }

                if (remark != null && remark.isNotBlank() && answer != null && answer.isNotBlank()) {
                    showView(root)
                    val context = appContext
                    tvTitle.text = context.getString(R.string.r1_out_of_ten, response.remark)
                    tvDescription.text = response.answer
                } else {
                    hideView(root)
                }
            }

            with(binding.documentsSection) {

                // The description comes from remarks, a different field from the remark shown in
                // the remark card.
                tvTicketDescription.text = response.remarks

                val value = response.attachments
                val isValueNonEmpty = value.isNonEmptyList()

                if (isValueNonEmpty) {

                    // The !! depends on isNonEmptyList being true only for a non-null list.
                    // ArrayList(...) hands the adapter its own copy.
                    val docs = ArrayList(value!!)

                    val rv = binding.documentsSection.rvTicketDocuments
                    showView(rv)

                    // Each row click passes the row item and kind 4 to handleResponse.
                    documentsAdapter = SupportItemAdapter(docs, false) { handleResponse(it, 4) }

                    with(rv) {
                        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
                        adapter = documentsAdapter
                    }
                } else {
                    hideView(rvTicketDocuments)
                }
            }

            // Trip Info
            with(response.booking) {
                // With no booking, every booking section is skipped and keeps whatever its layout
                // or an earlier response set.
                if (this == null) return@with
                val booking = this

                // Driver Info
                with(binding.driverSection) {

                    // apply on a null driver never runs, so this flag records whether the driver
                    // branch ran.
                    var showDriverInfo = false

                    booking.driver?.apply {
                        showDriverInfo = true
                        showGroup(groupDriverDetails)
                        tvBookingDriverName.text = name
                        photo?.apply {
                            // The photo is loaded only when it is non-null; otherwise the image
                            // view is left as it was.
                            RTImageView.loadImageWithDefaults(ivBookingDriverPhoto, this, R.drawable.ic_taxi_pin)
                        }
                    }

                    if (!showDriverInfo) {
                        hideGroup(groupDriverDetails)
                        tvBookingDriverName.text = appContext.getString(
                            R.string.your_trips___dispatched_to,
                            booking.cabNumber
                        )
                    }

                    // Status Background or Status Text Color
                    val status = booking.status

                    // Matches are case-insensitive. "Completed" gets the completed tag, green
                    // text, the fare and the cab details. "Cancelled" gets the cancelled tag and
                    // red text. Any other status, or null, gives (null, null).
                    val (bgResId, textColor) = when {
                        status.equals("completed", ignoreCase = true) -> {
                            // Removes every comma before the value reaches the currency view, so
                            // "1,250.00" becomes "1250.00".
                            val fare = booking.tripFare?.replace(Regex(","), "")
                            tvBookingCharge.setCurrencyText(fare)

                            booking.cabDetails?.run {
                                val label = cabTypeDetails?.cabType
                                // Registration "X1" with cab type "Sedan" shows "X1 (Sedan)".
                                // Without a cab type, only the registration is shown.
                                tvBookingCabDetails.text = if (label != null) "$registrationNumber ($label)" else registrationNumber
                            }
                            R.drawable.tag_completed to ContextCompat.getColor(appContext, R.color.green)
                        }

                        booking.status.equals("cancelled", ignoreCase = true) -> {
                            R.drawable.tag_canceled to ContextCompat.getColor(appContext, R.color.red)
                        }

                        else -> null to null
                    }

                    tvBookingStatus.background = bgResId?.let { ContextCompat.getDrawable(appContext, it) }
                    textColor?.let(tvBookingStatus::setTextColor)

                    // A null status sets the text to null.
                    tvBookingStatus.text = status?.capitalizeFirstLetter()

                    tvBookingDate.text = BookingHelper.convertToDisplayDate(booking.pickUpDatetime)
                }

                // Payment Info
                with(binding.paymentSection) {

                    // With no preferred payment mode, the whole payment card is hidden and the
                    // coupon step is skipped.
                    val mode = booking.preferredPaymentMode ?: return@with hideView(root)

                    showView(root)

                    tvPaymentMode.text = mode.displayValue
                    // The icon is picked by the mode's slug, while the label shows its display
                    // value.
                    val icon = getPaymentIcon(appContext, mode.slug)
                    ivPaymentMode.setImageDrawable(icon)

                    val coupon = booking.coupon

                    if (coupon != null) {
                        showView(clBookingDetailCouponCode)
                        tvCouponCode.text = coupon.couponCode
                    } else {
                        hideView(clBookingDetailCouponCode)
                    }
                }

                // Cancel Request
                with(binding.cancelCard) {

                    tvTitle.text =
                        appContext.getString(R.string.cancelation_reason)

                    val cancelReason = booking.cancelReason
                    val cancelMessage = booking.cancelRemarks

                    // The card is hidden when neither a reason nor a message is present
                    val areValuesBlank =
                        (cancelReason.isNullOrBlank() &&
                                cancelMessage.isNullOrBlank())

                    if (areValuesBlank) {
                        hideView(root)
                    } else {
                        // When both are present, the message wins. For example, reason "Driver
                        // late" with remarks "Waited long" shows "Waited long". The reason is
                        // shown only when the message is blank.
                        if (cancelMessage.isNullOrBlank()) {
                            showView(root)
                            tvDescription.text = cancelReason
                        } else {
                            showView(root)
                            tvDescription.text = cancelMessage
                        }
                    }
                }

                // Booking Info
                with(binding.bookingDetails) {

                    tvPickupLocation.text = booking.pickUpAddress

                    // Only the first stop is shown, and a blank address counts as no stop, so the
                    // stop group is hidden.
                    booking.stopLocationDetails?.firstOrNull()?.stopAddress?.takeIf { it.isNotBlank() }?.let {
                        setGroupVisibleFlag(groupBookingDetailStopVisibility, true)
                        tvStopLocation.text = it
                    } ?: setGroupVisibleFlag(groupBookingDetailStopVisibility, false)

                    // A null or blank drop-off address hides the drop-off group.
                    booking.dropOffAddress?.takeIf { it.isNotBlank() }?.let {
                        setGroupVisibleFlag(groupBookingDetailDropOffVisibility, true)
                        tvDropOffLocation.text = it
                    } ?: setGroupVisibleFlag(groupBookingDetailDropOffVisibility, false)
                }
            }
        }
    }

    // A document of the ticket was picked from its list (kind 4): it opens in the document screen
    private fun handleResponse(item: Any?, kind: Int) {
        // The item must be an RTAttachmentDetails, which is what the documents list holds.
        val document = item as RTAttachmentDetails
        // The attachment's fileUrl is passed to the document screen under the document-path key.
        switchActivity(RTShowTicketDocumentActivity::class.java, bundleOf("bundle_key_ticket_document_path" to document.fileUrl))
    }
}
