/*
 * Dialog that links a Paytm wallet in two steps: the user enters a mobile number to get an OTP,
 * then enters the OTP to verify it. onCreateView builds the binding, and onViewCreated sets up the
 * number step and subscribes AddPaytmEventHandler instances to the view model's streams. submit
 * sends whichever request the view model's screenMode calls for, and the answers come back through
 * those streams. When the arguments carry a state token, the screen opens straight at the OTP
 * step.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import api.PaytmRequests
import app.analytics.AppUtils
import app.analytics.hideKeyboardFromView
import app.analytics.hideView
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking3.BaseDialogFragment
import app.booking.ui.ClickActionHandler
import app.booking.ui.ObserverAdapter
import app.booking.ui.RemoteNotificationData as ResponseCallback
import contacts.ClipPasteListener
import app.databinding.ButtonsBinding
import app.ui.popup.MultiTypeCallback as DispatchCallback
import app.booking.otp.BookingCountdownTimer as OtpCountDownTimer
import app.ui.click.ScreenClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaytmConfigureSuccessCallback
import com.prinorel.sytenor.widgets.RTMaterialButton

class AddPaytmFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; every binding!! read here and in
     * AddPaytmEventHandler assumes the view exists.
     */
    var binding: ButtonsBinding? = null
    /**
     * Obtained with viewModels(), so it is scoped to this fragment and outlives recreation of the
     * view.
     */
    val viewModel: AddPaytmViewModel by viewModels()
    val otpTimer = OtpCountDownTimer(this, 3)

    /**
     * Stays null unless the parent fragment implements RTPaytmConfigureSuccessCallback; in that
     * case the handler's configuration branch finishes the host activity instead.
     */
    var successCallback: RTPaytmConfigureSuccessCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast also throws when there is no parent, not only when the parent has another
            // type; both catches only log and leave successCallback null.
            successCallback = parentFragment as RTPaytmConfigureSuccessCallback
        } catch (e: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: ${e.message}")
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: ${e.message}")
        }
    }

    // Opened at its OTP step by the Paytm sign-in screen, which sent the OTP: the number and the state token come in.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        // The state token is read only when "paytm_mobile" is present, but onViewCreated checks
        // "add_paytm_state" on its own.
        viewModel.mobileNumber = args.getString("paytm_mobile") ?: return
        viewModel.requestId = args.getString("add_paytm_state")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_add_paytm_wallet, container, false)
        // i follows the id being looked up, so the exception at the end names the first missing
        // view.
        var i = R.id.close_button
        val submitButton = ViewBindings.findChildViewById<RTMaterialButton>(view, R.id.close_button)
        if (submitButton != null) {
            i = R.id.submit_button
            val cancelButton = ViewBindings.findChildViewById<RTMaterialButton>(view, R.id.submit_button)
            if (cancelButton != null) {
                val rootLayout = view as ConstraintLayout
                i = R.id.swipe_container
                // swipe_container and swipe_image only have to exist; neither is stored in the
                // binding.
                if (ViewBindings.findChildViewById<CardView>(view, R.id.swipe_container) != null) {
                    i = R.id.mobile_number_input
                    val mobileNumberInput = ViewBindings.findChildViewById<EditText>(view, R.id.mobile_number_input)
                    if (mobileNumberInput != null) {
                        i = R.id.otp_number_input
                        val otpNumberInput = ViewBindings.findChildViewById<EditText>(view, R.id.otp_number_input)
                        if (otpNumberInput != null) {
                            i = R.id.swipe_image
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.swipe_image) != null) {
                                i = R.id.title_text
                                val subtitleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                                if (subtitleText != null) {
                                    i = R.id.subtitle_text
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle_text)
                                    if (titleText != null) {
                                        binding = ButtonsBinding(
                                            rootLayout,
                                            submitButton,
                                            cancelButton,
                                            rootLayout,
                                            mobileNumberInput,
                                            otpNumberInput,
                                            subtitleText,
                                            titleText
                                        )
                                        return rootLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null: if otp_number_input is absent, i still holds
        // R.id.otp_number_input and the message carries its resource name.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(
                i
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is stopped when the view goes, and binding is then nulled so no views are held
        // after destruction.
        otpTimer.cancel()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("AddPaytmScreen")

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lays out the number step with the mobile input shown and the OTP input hidden; handler
        // case 4 later writes the OTP step's texts into the same views.
        val screenBinding = binding!!
        val context = requireAppContext()
        val string = context.getString(R.string.paytm_account_label)
        screenBinding.titleText.setText(string)
        val string1 = context.getString(R.string.add_paytm_title)
        screenBinding.subtitleText.setText(string1)
        val string2 = context.getString(R.string.cancel_label)
        screenBinding.submitButton.setText(string2)
        val string3 = context.getString(R.string.next_label)
        screenBinding.cancelButton.setText(string3)
        val mobileInput = screenBinding.mobileNumberInput
        mobileInput.showView()
        val otpInput = screenBinding.otpNumberInput
        otpInput.hideView()
        val inputBinding = binding!!
        val value = viewModel
        val mimeTypes = arrayOf("text/*")
        val pasteListener = ClipPasteListener(this, inputBinding, 1)
        val mobileNumberInput = inputBinding.mobileNumberInput
        ViewCompat.setOnReceiveContentListener(mobileNumberInput, mimeTypes, pasteListener)
        val mobileWatcher = AddPaytmInputWatcher(this, 0)
        mobileNumberInput.addTextChangedListener(mobileWatcher)
        // Any IME action on either input runs submit, which picks the request from screenMode;
        // returning true consumes the action.
        val mobileAction = TextView.OnEditorActionListener { _, _, _ -> submit(); true }
        mobileNumberInput.setOnEditorActionListener(mobileAction)
        val otpNumberInput = inputBinding.otpNumberInput
        val otpWatcher = AddPaytmInputWatcher(this, 1)
        otpNumberInput.addTextChangedListener(otpWatcher)
        val otpAction = TextView.OnEditorActionListener { _, _, _ -> submit(); true }
        otpNumberInput.setOnEditorActionListener(otpAction)
        val cancelListener = ScreenClickListener(this, 2)
        val cancelButton = inputBinding.cancelButton
        cancelButton.setOnClickListener(cancelListener)
        val submitListener = ClickActionHandler(this, value, 9, false)
        val submitButton = inputBinding.submitButton
        submitButton.setOnClickListener(submitListener)
        // An empty click listener makes the root clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        val rootListener = View.OnClickListener { }
        val rootLayout = inputBinding.rootLayout
        rootLayout.setOnClickListener(rootListener)
        // Observers use viewLifecycleOwner, so subscribing has to happen here, after the view
        // exists.
        subscribeObservables()
        // When the sign-in screen has already sent the OTP, a SUCCESS response built from
        // requestId runs handler case 4 without any request. It runs last so that its texts
        // replace those of the number step.
        if (arguments?.getString("add_paytm_state") != null) {
            AddPaytmEventHandler(this, 4).invoke(
                com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse("SUCCESS", viewModel.requestId)
            )
        }
    }

    /**
     * Each ObserverAdapter, built with 20, routes one stream to a handler case: loadingState 0,
     * lazyEvent 1, messageEvent 2, completionEvent 3, toastEvent (the OTP request answer) 4,
     * navigateEvent 5 and dismissEvent (the configuration answer) 6. Through viewLifecycleOwner,
     * the observers are removed when the view is destroyed.
     */
    private fun subscribeObservables() {
        val value = viewModel
        val loadingState = value.loadingState
        val owner = viewLifecycleOwner
        val loadingHandler = AddPaytmEventHandler(this, 0)
        val loadingObserver = ObserverAdapter(20, loadingHandler)
        loadingState.observe(owner, loadingObserver)
        val messageEvent = value.lazyEvent
        val messageHandler = AddPaytmEventHandler(this, 1)
        val messageObserver = ObserverAdapter(20, messageHandler)
        messageEvent.observe(owner, messageObserver)
        val errorMessageEvent = value.messageEvent
        val errorMessageHandler = AddPaytmEventHandler(this, 2)
        val errorMessageObserver = ObserverAdapter(20, errorMessageHandler)
        errorMessageEvent.observe(owner, errorMessageObserver)
        val completionEvent = value.completionEvent
        val completionHandler = AddPaytmEventHandler(this, 3)
        val completionObserver = ObserverAdapter(20, completionHandler)
        completionEvent.observe(owner, completionObserver)
        val value2 = value.toastEvent
        val otpHandler = AddPaytmEventHandler(this, 4)
        val otpObserver = ObserverAdapter(20, otpHandler)
        value2.observe(owner, otpObserver)
        val value3 = value.navigateEvent
        val otpErrorHandler = AddPaytmEventHandler(this, 5)
        val otpErrorObserver = ObserverAdapter(20, otpErrorHandler)
        value3.observe(owner, otpErrorObserver)
        val value4 = value.dismissEvent
        val configuredHandler = AddPaytmEventHandler(this, 6)
        val configuredObserver = ObserverAdapter(20, configuredHandler)
        value4.observe(owner, configuredObserver)


    }

    /**
     * Submit is tinted colorAppTheme when enabled and grey when disabled, so its look follows its
     * state.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        val screenBinding = binding!!
        val button = screenBinding.submitButton
        button.isEnabled = enabled
        val context = requireAppContext()
        val i = if (enabled) R.color.colorAppTheme else R.color.grey
        button.setBackgroundTintList(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, i))
    }

    /**
     * Hides the keyboard for whichever input has focus before dismissing, so it does not stay up
     * after the dialog closes.
     */
    fun handleBackPressed() {
        val screenBinding = binding!!
        val mobileInput = screenBinding.mobileNumberInput
        if (mobileInput.isFocused) {
            mobileInput.hideKeyboardFromView()
        }
        val otpInput = screenBinding.otpNumberInput
        if (otpInput.isFocused) {
            otpInput.hideKeyboardFromView()
        }
        dismiss()
    }


    companion object {
        /**
         * Sends the request for the current step. In "add_paytm_wallet" it validates the number
         * and calls addPaytm; in "verify_otp" it checks the OTP and calls verifyAddPaytmOtp. A
         * failed check posts a string resource id to lazyEvent, which handler case 1 shows. Any
         * other screenMode does nothing.
         */
        @JvmStatic
        fun AddPaytmFragment.submit() {
            val value = viewModel
            val binding = this.binding!!
            val screenMode = value.screenMode
            if (screenMode == "add_paytm_wallet") {
                val numberView = binding.mobileNumberInput
                // Keyboard and focus are dropped before validation, so they go even when an error
                // is posted.
                numberView.hideKeyboardFromView()
                numberView.clearFocus()
                var error: Int? = null
                // A blank number gets the required-field message; only a non-blank one is checked
                // by AppUtils.isValidPhoneNumber.
                if (value.mobileNumber.isNullOrBlank()) {
                    error = R.string.paytm_mobile_number_validation_message
                } else if (!AppUtils.isValidPhoneNumber(value.mobileNumber)) {
                    error = R.string.error_invalid_phone
                }

                if (error != null) {
                    value.lazyEvent.value = error
                } else {
                    // Turns the overlay on through handler case 0; DispatchCallback, holding the
                    // view model, receives the answer.
                    value.loadingState.value = true
                    PaytmRequests.addPaytm(
                        value.mobileNumber.orEmpty(),
                        DispatchCallback(value, 19)
                    )
                }
            } else if (screenMode == "verify_otp") {
                val otpView = binding.otpNumberInput
                otpView.hideKeyboardFromView()
                otpView.clearFocus()

                var error: Int? = null
                // The OTP is only checked for being non-blank; no length or format check is made
                // here.
                if (value.otpNumber.isNullOrBlank()) {
                    error = R.string.verify_paytm_otp_validation_message
                }
                if (error != null) {
                    value.lazyEvent.value = error
                } else {
                    value.loadingState.value = true
                    // requestId was set either by handler case 4 from the OTP request's state or
                    // from the "add_paytm_state" argument.
                    PaytmRequests.verifyAddPaytmOtp(
                        value.otpNumber.orEmpty(),
                        value.requestId.orEmpty(),
                        ResponseCallback(value, 16)
                    )
                }
            }
        }
    }
}
