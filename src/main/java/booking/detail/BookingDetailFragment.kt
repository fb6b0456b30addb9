/*
 * Shows one booking's details. The view model is fed from the launch arguments in onCreate, and
 * the booking is reloaded on every resume. The view binding lives from onCreateView to
 * onDestroyView. Button listeners and view-model observers are tied to the view lifecycle, so
 * updates only reach a live view.
 */
package booking.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AppUtils
import app.analytics.trackFragmentScreen
import app.booking.ui2.BaseTrackingFragment
import app.booking3.ContactDialerFragment
import app.analytics.showToast
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.BookingDetailBinding

class BookingDetailFragment : BaseTrackingFragment() {
    val viewModel: BookingDetailViewModel by viewModels()
    private var binding: BookingDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a missing id becomes 0 rather
            // than null.
            viewModel.bookingId = it.getInt("booking_id")
            viewModel.bookingStatus = it.getString("booking_status")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = BookingDetailBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment itself can stay
        // alive, for example on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("BookingDetailScreen")
        // Reloading here rather than once in onCreate means that returning from the rating or
        // support screen shows fresh data.
        viewModel.refreshBookingDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.setToolbarTitle(this, getString(R.string.rt_fb_trip_history_detail_title))
        // Codes 0, 1 and 2 select the branches of BookingDetailClickListener, and 2 falls into its
        // invoice branch. The binding is non-null here because onCreateView has already set it.
        binding!!.apply {
            rateButton.setOnClickListener(BookingDetailClickListener(this@BookingDetailFragment, 0))
            supportButton.setOnClickListener(BookingDetailClickListener(this@BookingDetailFragment, 1))
            invoiceButton.setOnClickListener(BookingDetailClickListener(this@BookingDetailFragment, 2))
            documentsView.setDocumentsViewListener(MultiClickListener(this@BookingDetailFragment, 4))
        }
        viewModel.run {
            cabState.observe(viewLifecycleOwner) { setLoading(it) }

            messageState.observe(viewLifecycleOwner) { showErrorMessage(it) }

            ratingState.observe(viewLifecycleOwner) { binding?.rateButton?.isEnabled = it }

            toastState.observe(viewLifecycleOwner) { showToast(it) }

            bookingState.observe(viewLifecycleOwner) { binding?.documentsView?.setBookingDetails(it) }
        }
        // Requested image size: a third of the window width by 200.
        viewModel.imageSize = "${AppUtils.getWindowWidth(requireActivity()) / 3}x200"
    }
}
