/*
 * Counts down the UPI payment window in one-second ticks. Each tick stores the remaining time in
 * the view model and writes it into the dialog's timer text. At the end it converts the payment to
 * cash unless a UPI checkout is being processed.
 */
package app.payment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

class PaymentCountdownTimer(
    private val viewModel: PaymentViewModel,
    private val fragment: PaymentResultDialogFragment,
    millis: Long,
) : CountDownTimer(millis, 1000) {
    override fun onFinish() {
        viewModel.apply {

            if (!isProcessingUpi)
                convertPayment()
            // This flag is set even when conversion was skipped, so a later Razorpay error event
            // can run the conversion instead.
            timerFinished = true
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onTick(millisUntilFinished: Long) {
        viewModel.remainingMillis = millisUntilFinished
        fragment.binding!!.timerText.text =
            millisUntilFinished.let {
                // Seconds are the total seconds minus whole minutes. For example, 125000 ms gives
                // 2 minutes and 125 − 120 = 5 seconds, which shows as "2m 05s".
                String.format(
                    "%dm %02ds",
                    TimeUnit.MILLISECONDS.toMinutes(it),
                    TimeUnit.MILLISECONDS.toSeconds(it)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it))
                )
            }
    }
}
