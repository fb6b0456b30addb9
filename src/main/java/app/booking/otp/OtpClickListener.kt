package app.booking.otp

import android.view.View
import com.prinorel.sytenor.widgets.RTMaterialButton

/** Kind 0 verifies the code typed into the boxes; kind 1 asks for a new code and restarts the resend countdown. */
class OtpClickListener(
    private val screen: OtpFragment,
    private val viewModel: OtpViewModel,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                viewModel.title = screen.getOtpCode()
                viewModel.verifyOtp()
            }
            else -> {
                viewModel.resendOtp()
                screen.startResendCountdown(view as RTMaterialButton)
            }
        }
    }
}
