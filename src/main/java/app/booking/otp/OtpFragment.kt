/*
 * Collects a six-digit verification code into six one-character fields, whether typed, pasted or
 * filled from an SMS, and hands it to OtpViewModel for checking. onCreate copies the fragment
 * arguments into the view model, and onViewCreated wires the fields, buttons and LiveData
 * observers. The companion helpers move focus between boxes and spread pasted digits across them.
 * The binding is the shared state: it exists only between onCreateView and onDestroyView, and
 * every helper dereferences it with !!, so they must run while the view is alive. The assembled
 * code reaches verifyOtp through viewModel.title.
 */
package app.booking.otp

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import app.analytics.showView
import app.analytics.toEditable
import app.analytics.trackFragmentScreen
import app.binding.OtpBinding as BrowserViewState
import app.booking.ui.ObserverAdapter
import app.booking3.ContactDialerFragment
import app.booking3.IntentHolder
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtpFragment : ContactDialerFragment() {

    /**
     * Shared with the click listeners and observers below; its count, label and message are filled
     * in onCreate, and verifyOtp reads them later.
     */
    val viewModel by viewModels<OtpViewModel>()
    /**
     * Non-null only while the view exists; onDestroyView clears it, and onOTPReceivedEvent checks
     * it before filling the boxes.
     */
    var binding: BrowserViewState? = null
    /**
     * Created in onViewCreated before startResendCountdown, which starts it only when it is
     * non-null; cancelled in onDestroyView.
     */
    var resendTimer: BookingCountdownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the view model fields keep their previous values, and a missing user
        // id reads as 0 through getInt.
        arguments?.let {
            viewModel.count = it.getInt("bundle_key_user_id")
            viewModel.label = it.getString("bundle_key_user_phone")
            viewModel.message = it.getString("bundle_key_user_status")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in the field so the companion helpers and listeners, which receive only the
        // fragment, can reach the views.
        val binding = BrowserViewState.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, " ")
        startOtpListener()
        // Must be assigned before the next call, otherwise startResendCountdown would find it null
        // and the countdown would not begin.
        resendTimer = BookingCountdownTimer(this, 0)

        val bind = this.binding!!

        this.startResendCountdown(bind.btnResendOtp)

        bind.tvTitle.setText(getString(R.string.enter_verification_code))

        // All six boxes start with the unfocused background; configureOtpFocus switches a box to
        // the focus drawable once it holds a digit.
        bind.etOtpOne.setCustomBackground(R.drawable.bg_rt_white_rect)
        bind.etOtpTwo.setCustomBackground(R.drawable.bg_rt_white_rect)
        bind.etOtpThree.setCustomBackground(R.drawable.bg_rt_white_rect)
        bind.etOtpFour.setCustomBackground(R.drawable.bg_rt_white_rect)
        bind.etOtpFive.setCustomBackground(R.drawable.bg_rt_white_rect)
        bind.etOtpSix.setCustomBackground(R.drawable.bg_rt_white_rect)

        this.addOtpWatcher(bind.etOtpOne)
        this.addOtpWatcher(bind.etOtpTwo)
        this.addOtpWatcher(bind.etOtpThree)
        this.addOtpWatcher(bind.etOtpFour)
        this.addOtpWatcher(bind.etOtpFive)
        this.addOtpWatcher(bind.etOtpSix)

        // Verify and resend share one listener class, told apart only by the last argument, 0 or
        // 1.
        bind.btnVerify.setOnClickListener(OtpClickListener(this, this.viewModel, 0))

        bind.btnResendOtp.setOnClickListener(OtpClickListener(this, this.viewModel, 1))

        // Besides its FieldTextWatcher, each box gets two OtpDigitWatcher instances: box k,
        // counting from 0, is paired with the values k+6 and k, so etOtpThree gets 8 and 2.
        bind.etOtpOne.addTextChangedListener(OtpDigitWatcher(bind, this, 6))
        bind.etOtpOne.addTextChangedListener(OtpDigitWatcher(bind, this, 0))
        bind.etOtpTwo.addTextChangedListener(OtpDigitWatcher(bind, this, 7))
        bind.etOtpTwo.addTextChangedListener(OtpDigitWatcher(bind, this, 1))
        bind.etOtpThree.addTextChangedListener(OtpDigitWatcher(bind, this, 8))
        bind.etOtpThree.addTextChangedListener(OtpDigitWatcher(bind, this, 2))
        bind.etOtpFour.addTextChangedListener(OtpDigitWatcher(bind, this, 9))
        bind.etOtpFour.addTextChangedListener(OtpDigitWatcher(bind, this, 3))
        bind.etOtpFive.addTextChangedListener(OtpDigitWatcher(bind, this, 10))
        bind.etOtpFive.addTextChangedListener(OtpDigitWatcher(bind, this, 4))
        bind.etOtpSix.addTextChangedListener(OtpDigitWatcher(bind, this, 11))
        bind.etOtpSix.addTextChangedListener(OtpDigitWatcher(bind, this, 5))

        // Each view-model stream gets its own OtpObserver case, 0 through 6, registered on
        // viewLifecycleOwner so the observers stop when the view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 0)))
        viewModel.responseLiveData.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 1)))
        viewModel.errorLiveData.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 2)))
        viewModel.failureLiveData.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 3)))
        viewModel.errorMessageEvent.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 4)))
        viewModel.infoMessageEvent.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 5)))
        viewModel.dialogEvent.observe(viewLifecycleOwner, ObserverAdapter(5, OtpObserver(this, 6)))
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "OtpScreen")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown before the binding is dropped, since the timer was given this
        // fragment.
        resendTimer?.cancel()
        binding = null
    }

    /**
     * Joins the boxes in order, so empty boxes shorten the result: 1, 2, empty, 4, 5, 6 gives
     * "12456", which verifyOtp rejects as shorter than six.
     */
    fun getOtpCode(): String {
        val bind = this.binding!!
        return bind.etOtpOne.getString() + bind.etOtpTwo.getString() + bind.etOtpThree.getString() +
               bind.etOtpFour.getString() + bind.etOtpFive.getString() + bind.etOtpSix.getString()
    }

    fun addOtpWatcher(etOtp: RTEditTextNew) {
        etOtp.addTextChangedListener(FieldTextWatcher(0, this, etOtp))
    }

    /**
     * Puts the resend button in its waiting state: visible, labelled with 30 formatted into
     * didnt_recieve_otp, tinted, disabled and greyed out; then it starts the timer.
     */
    fun startResendCountdown(btnResendOtp: RTMaterialButton) {
        btnResendOtp.showView()
        btnResendOtp.setText(getString(R.string.didnt_recieve_otp, 30L))
        btnResendOtp.setBackgroundTintList(
            AppCompatResources.getColorStateList(
                btnResendOtp.getContext(), R.color.colorPrimaryDark
            )
        )
        btnResendOtp.setEnabled(false)
        btnResendOtp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorTextGray))
        resendTimer?.start()
    }

    /**
     * Sticky delivery on the main thread means an SMS event posted before this fragment subscribes
     * is still handed over, and the view updates run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOTPReceivedEvent(intentHolder: IntentHolder?) {
        try {
            val extras = intentHolder?.intent?.extras
            if (extras != null) {
                val message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                if (message != null) {
                    // The code is the fourth space-separated word of the SMS
                    val split = message.split(" ").get(3)
                    // If the message has fewer than four words, or its fourth word is shorter than
                    // six characters, an index exception is thrown and the catch below records it.
                    // Example: "Your code is 482913" fills the boxes with 4, 8, 2, 9, 1, 3.
                    if (binding != null && !split.isBlank()) {
                        binding!!.etOtpOne.setText((split.get(0).toString()).toEditable())
                        binding!!.etOtpTwo.setText((split.get(1).toString()).toEditable())
                        binding!!.etOtpThree.setText((split.get(2).toString()).toEditable())
                        binding!!.etOtpFour.setText((split.get(3).toString()).toEditable())
                        binding!!.etOtpFive.setText((split.get(4).toString()).toEditable())
                        binding!!.etOtpSix.setText((split.get(5).toString()).toEditable())
                        // Filling the boxes alone does not submit, so the code is copied into
                        // title and verified at once without a button press.
                        viewModel.title = getOtpCode()
                        viewModel.verifyOtp()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are reported to Crashlytics and logged rather than rethrown, so a malformed
            // SMS leaves the screen usable.
            val tag = logTag
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(tag, "onOTPReceivedEvent: caught Exception: ")
        } finally {
            // Removing the sticky event in finally, whether parsing succeeded or failed, keeps
            // EventBus from delivering the same SMS again on a later subscription.
            intentHolder?.let { EventBus.getDefault().removeStickyEvent(it) }
        }
    }

    companion object {
        /**
         * Focuses the field and puts the cursor after its text, so the next keystroke appends
         * rather than inserts.
         */
        @JvmStatic
        fun focusAndSelectEnd(editText: RTEditTextNew) {
            editText.requestFocus()
            editText.setSelection(editText.getString().length)
        }

        /**
         * Called with the field that changed and the active view. On every call it attaches an
         * OtpKeyListener to activeView, then moves focus by scanning the boxes from first to last.
         */
        @JvmStatic
        fun configureOtpFocus(binding: OtpFragment, editText: RTEditTextNew, activeView: RTEditTextNew) {
            val bind = binding.binding!!
            val length = editText.getString().length
            activeView.setOnKeyListener(OtpKeyListener(activeView, bind, binding))
            // Example for the cleared case: with boxes one and two filled and three empty, focus
            // goes to box two; when box one is empty, focus stays on box one.
            if (length == 0) {
                // Field cleared: move back to the box before the first empty one
                if (bind.etOtpOne.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpOne)
                } else if (bind.etOtpTwo.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpOne)
                } else if (bind.etOtpThree.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpTwo)
                } else if (bind.etOtpFour.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpThree)
                } else if (bind.etOtpFive.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpFour)
                } else if (bind.etOtpSix.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpFive)
                }
                editText.setBackgroundResource(R.drawable.bg_rt_white_rect)
            } else if (length == 1) {
                // Digit entered: move on to the next empty box
                editText.setBackgroundResource(R.drawable.bg_rt_white_rect_focus)
                // Example for the filled case: if activeView already holds a digit and boxes one
                // to four hold digits, focus jumps to box five, the first empty one; with all six
                // full, focus does not move.
                if (activeView.getString().isEmpty()) {
                    focusAndSelectEnd(activeView)
                } else if (bind.etOtpOne.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpOne)
                } else if (bind.etOtpTwo.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpTwo)
                } else if (bind.etOtpThree.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpThree)
                } else if (bind.etOtpFour.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpFour)
                } else if (bind.etOtpFive.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpFive)
                } else if (bind.etOtpSix.getString().isEmpty()) {
                    focusAndSelectEnd(bind.etOtpSix)
                }
            }
        }

        /**
         * Uses the paste argument only for its length and reads the digits from the clipboard's
         * first item instead.
         */
        @JvmStatic
        fun pasteOtpFromClipboard(otpFragment: OtpFragment, paste: String) {
            val clipboardManager = otpFragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val itemAt = clipboardManager.primaryClip?.getItemAt(0)
            val text: CharSequence? = itemAt?.getText()
            // With no clip this becomes the string "null", which fails the digits check, so
            // nothing is written.
            val str = text.toString()
            val isDigits = Regex("[0-9]+").matches(str)

            val bind = otpFragment.binding!!
            val length = str.length
            // Example: clipboard "4821" fills boxes one to four with 4, 8, 2, 1 and clears boxes
            // five and six; digits beyond the sixth are dropped.
            if (paste.length > 1 && isDigits) {
                bind.etOtpOne.setText((str.get(0).toString()).toEditable())
                bind.etOtpTwo.setText((if (length >= 2) str.get(1).toString() else "").toEditable())
                bind.etOtpThree.setText((if (length >= 3) str.get(2).toString() else "").toEditable())
                bind.etOtpFour.setText((if (length >= 4) str.get(3).toString() else "").toEditable())
                bind.etOtpFive.setText((if (length >= 5) str.get(4).toString() else "").toEditable())
                bind.etOtpSix.setText((if (length >= 6) str.get(5).toString() else "").toEditable())
            }
        }
    }
}
