/*
 * Shows a booking confirmation dialog that behaves by ride type, read from the arguments in
 * onCreate. Type 1 hides the close icon and runs dismissRunnable after DISMISS_DELAY_MS; type 2
 * shows the icon and displays, once, a message kept in PendingBookingStore for this booking.
 * stopSoundAndDismiss is the common exit, reached from the icon, onPause, onCancel and a sticky
 * alert event carrying ZERO_CODE, and it cancels the pending delayed run. onResume and onPause set
 * and clear RTApplication.isDriverOnline.
 */
package booking.success

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.databinding.FragmentBookingSuccessBinding as ToolbarBinding
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import app.core.AppContainer
import app.booking3.DismissAlertEvent as AlertButtonClickEvent
import app.booking3.BaseDialogFragment
import app.booking.ui.DispatchRunnable
import core.PendingBookingStore
import app.analytics.hideView
import app.analytics.showDialogInChildFragment as showDialogFragment
import app.analytics.showView
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.trackFragmentScreen
import app.cashback.CashbackDialogFragment as MessageDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookingSuccessFragment : BaseDialogFragment() {

    companion object {
        /**
         * The only alert code handled; events with any other code are ignored.
         */
        const val ZERO_CODE = 0
        const val DISMISS_DELAY_MS = 2000L
    }

    private var binding: ToolbarBinding? = null

    val viewModel: BookingSuccessViewModel by viewModels()
    private val pendingBookingStore: PendingBookingStore = AppContainer.getInstance().pendingBookingStore

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /** After a while the dialog closes; a ride now's booking then opens its tracking (DispatchRunnable kind 13). */
    private val dismissRunnable = DispatchRunnable(this, 13)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val viewModel = viewModel
        val pending = pendingBookingStore.pendingBooking
        // The stored message is taken only when the pair's first value equals this booking's ID; a
        // message for another booking is left unused.
        if (pending != null && pending.first == viewModel.bookingId) {
            viewModel.pendingMessage = pending.second
        }
        // Any other value, including 0 or null, leaves the icon as laid out and schedules nothing.
        when (viewModel.rideType) {
            1 -> {
                binding.ivDismissBookingConfirm.hideView()
                mainHandler.postDelayed(dismissRunnable, DISMISS_DELAY_MS)
            }

            2 -> {
                binding.ivDismissBookingConfirm.showView()
                // Null or blank messages are skipped; clearing the field after showing keeps this
                // view model from showing it again.
                if (!viewModel.pendingMessage.isNullOrBlank()) {
                    showDialogFragment(
                        MessageDialogFragment.newInstance(viewModel.pendingMessage)
                    )
                    viewModel.pendingMessage = null
                }
            }
        }
        binding.tvStatus.text = viewModel.cabDriverStatus
        binding.ivDismissBookingConfirm.setOnClickListener {
            stopSoundAndDismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558611, container, false)
        // Binds the layout, failing with the name of the first missing child view
        var missingId = 2131362566
        val ivDismissBookingConfirm = ViewBindings.findChildViewById<ImageView>(view, 2131362566)
        if (ivDismissBookingConfirm != null) {
            missingId = 2131363232
            val tvStatus = ViewBindings.findChildViewById<TextView>(view, 2131363232)
            if (tvStatus != null) {
                missingId = 2131363233
                // This third text view must exist but is not kept in the binding.
                if (ViewBindings.findChildViewById<TextView>(view, 2131363233) != null) {
                    val root = view as RelativeLayout
                    binding = ToolbarBinding(root, ivDismissBookingConfirm, tvStatus)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so bookingId becomes 0 rather than null and a
        // missing ride type matches neither branch in onViewCreated. Without arguments all fields
        // stay null.
        arguments?.run {
            viewModel.rideType = getInt("bundle_key_ride_type")
            viewModel.bookingId = getInt("booking_id")
            viewModel.cabDriverStatus = getString("cab_driver_status")
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the auto-dismiss and closes the dialog, so leaving the screen ends it.
        mainHandler.removeCallbacks(dismissRunnable)
        RTApplication.isDriverOnline = false
        stopSoundAndDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        val viewModel = viewModel
        val bookingId = viewModel.bookingId
        // Only ride type 1 with an ID opens tracking on cancel; once arguments were read the ID is
        // never null, so a missing one navigates with 0.
        if (viewModel.rideType == 1 && bookingId != null) {
            navigateToCabTracking(bookingId)
        }
        stopSoundAndDismiss()
    }

    override fun onResume() {
        super.onResume()
        RTApplication.isDriverOnline = true
        trackFragmentScreen("BookingSuccessScreen")
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDismissAlertEvent(dismissAlertEvent: AlertButtonClickEvent) {
        when (dismissAlertEvent.code) {
            ZERO_CODE -> {
                stopSoundAndDismiss()
            }
        }
    }

    fun navigateToCabTracking(bookingId: Int) {
        val intentArgs = bundleOf(
            "go_to_cab_tracking_screen" to true,
            "booking_id" to bookingId,
            "booking_status" to "assigned"
        )
        val intentFlag = IntArray(2).apply {
            this[0] = Intent.FLAG_ACTIVITY_SINGLE_TOP
            this[1] = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivityFromFragment(this, RTManageBookingActivity::class.java, intentArgs, intentFlag)
    }

    /** Stops the pending auto-dismiss and closes the dialog. */
    fun stopSoundAndDismiss() {
        mainHandler.removeCallbacks(dismissRunnable)
        // isAdded skips the call once the fragment is detached, and allowing state loss avoids an
        // IllegalStateException when this runs after the state is saved.
        if (isAdded) dismissAllowingStateLoss()
    }
}
