package app.contactsupport

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.trackFragmentScreen
import app.booking.ui.BookingUiLambda
import app.booking.ui.RemoteNotificationData
import app.booking3.BaseDialogFragment
import app.ui.lists.FunctionObserver
import callrequest.ContentBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse

/**
 * Bottom sheet of the call-back request during a trip: the reasons handed in by the tracking
 * screen, one to choose (with remarks where the reason asks for them) and the request button.
 */
class ContactSupportFragment : BaseDialogFragment() {

    val viewModelPI: ContactSupportViewModel by viewModels()
    var binding: ContentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModelPI.bookingId = it.getInt("booking_id")
            viewModelPI.isBooking = it.getBoolean("onboard_screen_flow")
            val reasons = Gson().fromJson(it.getString("call_request_reasons"), RTCallRequestReasonsResponse::class.java)
            viewModelPI.callRequestReasons = reasons?.callRequestReasons.orEmpty().toMutableList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ContentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = CallRequestAdapter(viewModelPI.callRequestReasons, RemoteNotificationData(binding, 0))
        binding.requestButton.isEnabled = viewModelPI.callRequestReasons.isNotEmpty()
        binding.requestButton.setOnClickListener(SupportClickListener(this, 0))
        binding.closeButton.setOnClickListener(SupportClickListener(this, 1))
        viewModelPI.loadingState.observe(viewLifecycleOwner, FunctionObserver(0, SupportScreenObserver(this, 0)))
        viewModelPI.messageEvent.observe(viewLifecycleOwner, FunctionObserver(0, SupportScreenObserver(this, 1)))
        viewModelPI.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(0, SupportScreenObserver(this, 2)))
        viewModelPI.completionEvent.observe(viewLifecycleOwner, FunctionObserver(0, SupportScreenObserver(this, 3)))
        val onCallRequested = BookingUiLambda(4, viewModelPI, this)
        viewModelPI.repository.observe(viewLifecycleOwner, Observer { onCallRequested(it) })
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("SupportCallRequestScreen")
    }

    fun dismissScreen() {
        dismiss()
    }
}
