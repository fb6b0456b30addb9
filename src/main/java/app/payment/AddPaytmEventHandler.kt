/*
 * Turns each value from the add-Paytm view model into a change on AddPaytmFragment, with one
 * instance per stream and caseId choosing the branch. subscribeObservables wires cases 0 to 6 to
 * the loading, message, completion, OTP and configuration streams. onViewCreated also calls case 4
 * directly to open the OTP step. On a SUCCESS status, case 4 sets the view model's screenMode to
 * "verify_otp", which changes the request that submit sends next.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import app.analytics.hideView
import app.analytics.showView
import app.analytics.toBooleanOrFalse
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import kotlin.jvm.internal.Lambda

/**
 * Lambda with arity 1, so each instance serves as the one-argument function that the fragment
 * hands to ObserverAdapter.
 */
class AddPaytmEventHandler(
    private val inst: AddPaytmFragment,
    private val caseId: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val fragment = inst
        fragment.run {
            when (caseId) {
                (0) -> {
                    inst.setLoadingOverlay((p1 as Boolean?).toBooleanOrFalse())
                }
                (1) -> {
                    // The payload is a string resource id, such as the validation messages that
                    // submit posts to lazyEvent.
                    inst.showErrorMessage(inst.getString((p1 as Number).toInt()))
                }
                (2) -> {
                    inst.showErrorMessage(p1 as String?)
                }
                (3) -> {
                    p1 as Boolean
                    inst.showDefaultMessage()
                }
                (4) -> {
                    val it = p1 as RTGetAddPaytmOTPResponse
                    val status = it.status
                    // Any other status keeps the number step on screen and shows the server's
                    // message.
                    if (status == "SUCCESS") {
                        val value = viewModel
                        // The response's state is stored as requestId, and submit later sends it
                        // with the OTP to verifyAddPaytmOtp.
                        value.requestId = it.state
                        value.screenMode = "verify_otp"
                        val screenBinding = binding!!
                        val context = requireAppContext()
                        screenBinding.titleText.setText(context.getString(R.string.paytm_verify_label))
                        screenBinding.subtitleText.setText(context.getString(R.string.verify_paytm_sub_title_label))
                        screenBinding.submitButton.setText(context.getString(R.string.submit_label))
                        screenBinding.cancelButton.setText(context.getString(R.string.paytm_verify_label))
                        val otpInput = screenBinding.otpNumberInput
                        otpInput.showView()
                        val mobileInput = screenBinding.mobileNumberInput
                        mobileInput.hideView()
                        inst.setSubmitEnabled(false)
                        val timer = inst.otpTimer
                        timer.start()
                    } else {
                        inst.showErrorMessage(it.message)
                    }
                }
                (5) -> {
                    val it = p1 as RTGetAddPaytmOTPResponse
                    inst.showErrorMessage(it.message)
                }
                else -> {
                    p1 as RTPaytmConfigurationResponse
                    val callback = inst.successCallback
                    // When the parent fragment implements the success callback, its payment view
                    // model refetches payment details and is flagged to show them on resume.
                    callback?.let {
                        val paymentViewModel = it.viewModel
                        paymentViewModel.showOnResume = true
                        paymentViewModel.fetchPaymentDetails()
                    }
                    // Opened by the Paytm sign-in screen: it closes with the message the payment modes show
                    if (callback == null) activity?.run {
                        setResult(Activity.RESULT_OK, Intent().putExtra("paytm_success", p1.message))
                        finish()
                    }
                    // The dialog is dismissed on both paths.
                    fragment.dismiss()
                }
            }
        }
    }

}
