/*
 * A dialog that lets the user share a booking either with existing contacts or with a number typed
 * by hand, and sends a share-route request once the user confirms. onCreate copies booking_id and
 * the in-progress flag from the arguments into ShareRideDetailsViewModel, and onCreateView builds
 * the ButtonsBinding. onViewCreated then wires click, paste and text listeners to the binding and
 * observes the view model's LiveData through ShareDetailsObserver modes 0 to 7. Alert button
 * presses return by alert key through onAlertPositive and onAlertNegative, and the analytics
 * events logged depend on whether the flow began on the in-progress screen.
 */
package contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTShareBookingRouteRequest
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.animation.ButtonsBinding
import app.network2.NetworkClients as ApiClient
import app.network2.NetworkState as ApiExecutor
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.BaseDialogFragment
import app.booking.ui.ClickActionHandler
import app.ui.lists.FunctionObserver as ObserverAdapter
import app.booking.ui.RemoteNotificationData as ResponseHandler
import app.input.ManualNumberWatcher
import app.measure.DialogHelper
import app.analytics.hideKeyboardFromView
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen as trackScreenView
import api.ResponseErrorCallback as ApiCallback

class ShareRideDetailsFragment : BaseDialogFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView, and every binding!! in this class
     * relies on that.
     */
    var binding: ButtonsBinding? = null

    /**
     * Scoped to this fragment, so bookingId, contacts and the selection survive a configuration
     * change for as long as the fragment does.
     */
    val viewModel by viewModels<ShareRideDetailsViewModel>()


    /**
     * The keyboard is hidden through binding!!, so this must only be called while the view exists.
     */
    fun onCancelled() {
        if (viewModel.inProgressFlow) logFirebaseEvent("SHARE_DETAIL_CANCELLED_IN_BOOKING_DETAIL")
        else logFirebaseEvent("SHARE_DETAIL_OPTION_CANCELLED")
        (binding!!.b as RTEditTextNew).hideKeyboardFromView()
        dismissDialog()
    }

    override fun onAlertPositive(id: String) {
        when (id) {
            "alert_key_show_confirm_dialog" -> {
                trackFragmentClick("ShareRideDetailsScreen", "PositiveButtonShowConfirmDialog")
                val viewModel = viewModel
                // Turns on the loading overlay through observer mode 0 before the request is made.
                viewModel.isLoading.value = true
                // The request carries every entry in viewModel.contacts.
                val request = RTShareBookingRouteRequest(viewModel.contacts)
                val callback = ApiCallback(ResponseHandler(viewModel, 12), 0.toByte())
                // If the fragment had no arguments, bookingId is still null here.
                ApiExecutor.enqueueCall(ApiClient.userService().shareBookingRoute(viewModel.bookingId, request), callback)
            }

            "alert_key_show_bottom_sheet_dialog" -> {
                // This alert's positive button only logs analytics and sends nothing.
                trackFragmentClick("ShareRideDetailsScreen", "PositiveButtonShowDialog")
                if (viewModel.inProgressFlow) logFirebaseEvent("SHARE_NEW_CONTACT_OK_IN_BOOKING_DETAIL")
                else logFirebaseEvent("SHARE_NEW_CONTACT_FOR_BOOKING_DETAIL_OK")
            }
        }
    }

    override fun onAlertNegative(id: String) {
        when (id) {
            "alert_key_show_confirm_dialog" -> {
                trackFragmentClick("ShareRideDetailsScreen", "NegativeButtonShowConfirmDialog")
                if (viewModel.inProgressFlow) logFirebaseEvent("SHARE_NEW_CONTACT_CANCEL_BOOKING_DETAIL")
                else logFirebaseEvent("SHARE_DETAILS_TO_NEW_CONTACT_CANCELLED")
            }

        }
    }

    /**
     * The alert key set here must match the one checked in onAlertPositive and onAlertNegative, or
     * the button presses go unhandled.
     */
    fun showConfirmDialog(contacts: String) {
        DialogHelper.showAlertDialog(
            requireContext() as FragmentActivity,
            message = getString(R.string.new_member_added_confirm_warning, contacts),
            positiveButtonText = getString(R.string.yes),
            showNegativeButton = true,
            alertKey = "alert_key_show_confirm_dialog"
        )
    }


    /**
     * Any booking status change closes this dialog. MAIN delivery keeps the view calls on the UI
     * thread, and the handler runs only while the fragment is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(statusUpdatedEvent: BookingStatusUpdatedEvent) {
        (binding!!.b as RTEditTextNew).hideKeyboardFromView()
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep their defaults of null and false. If arguments exist
        // but a key is missing, getInt gives 0 and getBoolean gives false.
        arguments?.let {
            with(viewModel) {
                bookingId = it.getInt("booking_id")
                inProgressFlow = it.getBoolean("inprogress_screen_flow")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131558659, container, false)
        // Tracks the id of the view being looked up, so a missing one can be reported
        var missingId = 2131361961
        // The lookups are nested, so the first view not found stops the chain, and missingId was
        // set to its id just before that lookup.
        val shareButton = ViewBindings.findChildViewById<RTMaterialButton>(view, 2131361961)
        if (shareButton != null) {
            missingId = 2131362299
            val manualNumberInput = ViewBindings.findChildViewById<RTEditTextNew>(view, 2131362299)
            if (manualNumberInput != null) {
                missingId = 2131362577
                val contactIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362577)
                if (contactIcon != null) {
                    missingId = 2131362953
                    val manualNumberRadio = ViewBindings.findChildViewById<MaterialRadioButton>(view, 2131362953)
                    if (manualNumberRadio != null) {
                        missingId = 2131362954
                        val existingContactRadio = ViewBindings.findChildViewById<MaterialRadioButton>(view, 2131362954)
                        if (existingContactRadio != null) {
                            missingId = 2131363382
                            // These three views are only checked for presence and are not passed
                            // into the binding.
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363382) != null) {
                                missingId = 2131363384
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363384) != null) {
                                    missingId = 2131363580
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363580) != null) {
                                        missingId = 2131363712
                                        val existingContactOption = ViewBindings.findChildViewById<View>(view, 2131363712)
                                        if (existingContactOption != null) {
                                            missingId = 2131363717
                                            val manualNumberOption = ViewBindings.findChildViewById<View>(view, 2131363717)
                                            if (manualNumberOption != null) {
                                                // The root is cast to ConstraintLayout, so a layout
                                                // with a different root type throws a
                                                // ClassCastException here.
                                                val layout = view as ConstraintLayout
                                                // Reached only when every required view was found.
                                                // Otherwise control falls through to the exception
                                                // below.
                                                binding = ButtonsBinding(
                                                    layout, shareButton, manualNumberInput, contactIcon,
                                                    manualNumberRadio, existingContactRadio, existingContactOption,
                                                    manualNumberOption
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns that id into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not kept alive. Any binding!! after this point
        // throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first time the screen is shown.
        trackScreenView("ShareRideDetailsScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if onCreateView did not set the binding.
        val binding = binding!!
        val viewModel = viewModel
        with(binding) {
            (f as View).setOnClickListener(ShareOptionClickListener(this@ShareRideDetailsFragment, viewModel, binding, 0))
            (g as View).setOnClickListener(ShareOptionClickListener(this@ShareRideDetailsFragment, viewModel, binding, 1))
            (c as ImageView).setOnClickListener(ClickListener(this@ShareRideDetailsFragment, viewModel, binding, 0))
            // Paste handling accepts only text MIME types and uses mode 0, the mode whose casts
            // match this fragment and this binding type.
            val manualNumberInput = b as RTEditTextNew
            ViewCompat.setOnReceiveContentListener(
                manualNumberInput, arrayOf("text/*"), ClipPasteListener(this@ShareRideDetailsFragment, binding, 0)
            )
            manualNumberInput.addTextChangedListener(ManualNumberWatcher(viewModel, 3))
            (a as RTMaterialButton).setOnClickListener(ClickActionHandler(this@ShareRideDetailsFragment, viewModel, 7, false))
        }

        // Observers are tied to the view lifecycle, so they stop at onDestroyView and are not
        // added twice when the view is recreated.
        val lifecycleOwner = viewLifecycleOwner
        with(viewModel) {
            // Each stream gets the ShareDetailsObserver mode whose cast matches its value type.
            // Pairing a stream with the wrong mode would cast the value to the wrong type at
            // runtime.
            isLoading.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 0)))
            errorMessage.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 1)))
            apiErrors.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 2)))
            defaultError.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 3)))
            // lazyEvent carries string resource ids, which mode 4 resolves into text.
            lazyEvent().observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 4)))
            enabledState.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 5)))
            bookingSource.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 6)))
            contactSource.observe(lifecycleOwner, ObserverAdapter(15, ShareDetailsObserver(this@ShareRideDetailsFragment, 7)))
        }
    }


    fun dismissDialog() {
        dismiss()
    }

    /**
     * Does the same thing as dismissDialog.
     */
    fun closeDialog() {
        dismiss()
    }
}
