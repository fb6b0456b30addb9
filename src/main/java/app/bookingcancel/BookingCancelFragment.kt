/*
 * Dialog that lets the user pick a cancel reason and cancel a booking, with the
 * BookingCancelViewModel doing the request. onCreate copies the booking ids and the JSON reason
 * list from the arguments into the view model. onViewCreated uses them to set up the buttons and
 * the list, then links each view-model field to a BookingCancelCallbacks or
 * BookingCancelResponseHandler. Alert dialogs report back through onAlertPositive and
 * onAlertNegative by key, and the result goes to the parent fragment through callback.
 */
package app.bookingcancel

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideKeyboardFromFragment
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui2.AlertButtonClickEvent as CancelReasonsAdapter
import app.booking3.BaseDialogFragment
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.ObservableValue
import app.coupon.MapUiSettings
import app.booking.listeners.BookingCancelCallback
import com.prinorel.sytenor.databinding.FragmentBookingCancelBinding as TaskQueue
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookingCancelFragment : BaseDialogFragment() {
    val viewModel: BookingCancelViewModel by viewModels()
    /**
     * Stays null when the parent fragment is missing or does not implement BookingCancelCallback,
     * so every use goes through a safe call.
     */
    var callback: BookingCancelCallback? = null
    lateinit var binding: TaskQueue

    fun onCloseRequested() {
        hideKeyboardFromFragment(binding.rvBookingCancelReasons)
        dismissFragment()
    }
    /**
     * On the success key, cancelResponse was already stored by BookingCancelResponseHandler before
     * it showed that alert, so its booking detail can be passed to the parent here. The
     * restriction key retries the cancel with forceCancel set to true.
     */
    override fun onAlertPositive(tag: String) { when (tag) { "alert_key_booking_cancel_success" -> { trackFragmentClick("BookingCancelScreen", "PositiveButtonBookingCancelSuccess"); callback?.onBookingCancelled(viewModel.cancelResponse?.bookingDetail); hideKeyboardFromFragment(binding.rvBookingCancelReasons); dismissFragment() } "alert_key_booking_cancel_restriction" -> { trackFragmentClick("BookingCancelScreen", "PositiveButtonBookingCancelRestriction"); viewModel.cancelBooking(true) } } }
    override fun onAlertNegative(tag: String) { when (tag) { "alert_key_booking_cancel_restriction" -> { trackFragmentClick("BookingCancelScreen", "NegativeButtonBookingCancelRestriction"); dismissFragment() } } }
    /**
     * Any failure of the cast, including a missing parent, is caught and logged, so attaching
     * never fails because of it.
     */
    override fun onAttach(context: Context) { val tag = logTag; super.onAttach(context); try { callback = parentFragment as BookingCancelCallback } catch (e: ClassCastException) { Log.e(tag, "onAttach: ClassCastException: " + e.message) } catch (e: Exception) { Log.e(tag, "onAttach: Exception: " + e.message) } }
    /**
     * Any booking status update received on the main thread closes the dialog, whatever the new
     * status is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public fun onBookingStatusChangedEvent(statusUpdatedEvent: BookingStatusUpdatedEvent) { dismissFragment() }
    /**
     * A missing id reads as 0, which onViewCreated treats as absent. If the reasons string is
     * missing, Gson returns null and cancelReasons becomes null, so no list adapter is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); arguments?.let { viewModel.bookingId = it.getInt("booking_id", 0); viewModel.rideNowBookingId = it.getInt("bundle_key_ride_now_booking_id", 0); it.getString("bundle_key_cab_type"); val reasons = it.getString("booking_cancel_reasons"); viewModel.cancelReasons = (Gson().fromJson(reasons, RTCancelReasonsResponse::class.java) as RTCancelReasonsResponse?)?.cancelReason } }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { val view = inflater.inflate(R.layout.fragment_booking_cancel, container, false); binding = TaskQueue.bind(view); return binding.root }
    /**
     * Uses dismissAllowingStateLoss, so this also works when it is called after the host has saved
     * its state, as it may be from network or event callbacks.
     */
    fun dismissFragment() { dismissAllowingStateLoss() }
    override fun onResume() { super.onResume(); trackFragmentScreen("BookingCancelScreen") }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Example: rideNowBookingId 0 hides the wait button, while 731 shows it.
        binding.btnWaitForDriver.visibility = if (viewModel.rideNowBookingId != 0) View.VISIBLE else View.GONE
        // With no booking id the cancel button stays disabled, so cancelBooking cannot be started
        // from it.
        binding.btnCancelBooking.isEnabled = viewModel.bookingId != 0
        binding.ivClose.setOnClickListener(BookingCancelClickListener(this, binding, 0))
        binding.btnWaitForDriver.setOnClickListener(BookingCancelClickListener(this, binding, 1))
        // Passes false for force cancel; only the restriction alert's positive button retries with
        // true.
        binding.btnCancelBooking.setOnClickListener(View.OnClickListener { viewModel.cancelBooking(false) })
        viewModel.cancelReasons?.let {
            with(binding.rvBookingCancelReasons) {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The second argument is true for a ride-now booking, the same test that shows the
                // wait button.
                val adapter = CancelReasonsAdapter(it, viewModel.rideNowBookingId != 0, MapUiSettings(this@BookingCancelFragment, 0))
                this.adapter = adapter
            }
        }
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than when the fragment is.
        val vm = viewModel
        vm.loadingState.observe(viewLifecycleOwner, BookingCancelCallbacks(this, 0))
        vm.messageEvent.observe(viewLifecycleOwner, BookingCancelCallbacks(this, 1))
        vm.apiErrorsEvent.observe(viewLifecycleOwner, BookingCancelCallbacks(this, 2))
        vm.completionEvent.observe(viewLifecycleOwner, BookingCancelCallbacks(this, 3))
        (vm.genericErrorEvent.value as ObservableValue<RTBookingCancelResponse>).observe(viewLifecycleOwner, BookingCancelResponseHandler(vm, this))
        (vm.blockAlertLiveData.value as MutableLiveData<String>).observe(viewLifecycleOwner, BookingCancelCallbacks(this, 4))
        (vm.rideNowCancelEvent.value as ObservableValue<String>).observe(viewLifecycleOwner, BookingCancelResponseHandler(this, vm))
    }
}
