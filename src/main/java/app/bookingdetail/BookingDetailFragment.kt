/*
 * Shows the detail screen for one booking. onCreate copies the booking id from the arguments into
 * the view model, and onViewCreated wires the click listeners and LiveData observers before
 * starting the load. Each booking the view model publishes through selectedBooking is passed to
 * handleBookingAction, and view model messages appear as short toasts. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.bookingdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.analytics.trackFragmentScreen
import app.booking.ui2.BaseTrackingFragment
import callbacks.BookingCancelCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import databinding.FragmentBookingDetailBinding
import extensions.showMessage
import invoice.InvoiceFragment

class BookingDetailFragment : BaseTrackingFragment(), BookingCancelCallback {
    var binding: FragmentBookingDetailBinding? = null
    val viewModel: BookingDetailViewModel by viewModels()

    override fun onItemSelected(position: Int?) {

    }

    /**
     * Navigation happens only when both the response and its id are non-null; the id goes out
     * under the same booking_id key that onCreate reads.
     */
    override fun onViewInvoice(bookingDetails: RTBookingResponse?) {
        bookingDetails?.id?.let { id ->
            navigateTo(
                InvoiceFragment().apply {
                    arguments = bundleOf("booking_id" to id.toInt())
                },
                isFullScreen = false,
                containerViewId = R.id.home_content_fl
            )
        }
    }

    override fun onBookingAction() {
        // Uses the last published booking, which is null until details have arrived.
        handleBookingAction(viewModel.selectedBooking().value)
    }

    override fun refreshBooking() {
        viewModel.loadBookingDetails()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is missing; with no arguments, bookingId keeps
            // its default.
            viewModel.bookingId = it.getInt("booking_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = FragmentBookingDetailBinding.inflate(inflater, container, false)
        binding = fragmentBinding

        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! call would throw, so view access must stay within the view
        // lifecycle.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("BookingDetailScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(getString(R.string.please_wait))

        binding!!.buttonCancel.setOnClickListener {
            onBookingAction()
        }

        binding!!.container.content.setOnClickListener {
            refreshBooking()
        }

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again when it is recreated.
        viewModel.bookingResponse.observe(viewLifecycleOwner) {
            hideProgressBar()
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        viewModel.toastMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        viewModel.loading.observe(viewLifecycleOwner) {

        }

        // Fires on every onBookingDetailsReceived, so handleBookingAction runs after each load as
        // well as on the cancel button.
        viewModel.selectedBooking().observe(viewLifecycleOwner) { booking ->
            handleBookingAction(booking)
        }

        (viewModel.cancelBookingResult).observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        (viewModel.cancelBookingError).observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        // Called last, so every observer is already registered before any result arrives.
        viewModel.loadBookingDetails()
    }

}
