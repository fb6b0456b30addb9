/*
 * Reacts to an activity result, with kind choosing the source: 0 shows the "paytm_success" string
 * extra from the returned intent, while 1 and every other kind show a fixed success string.
 * Results other than RESULT_OK are ignored, as is a kind 0 result with no data intent.
 */
package app.paymentmode

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.prinorel.sytenor.R

class PaymentResultCallback(
    val fragment: PaymentModeFragment,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    result.data?.let {
                        fragment.showErrorMessage(it.getStringExtra("paytm_success"))
                    }
                }
            }
            1 -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    fragment.showErrorMessage(fragment.getString(R.string.payment_mastercard_success_message))
                }
            }
            else -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    fragment.showErrorMessage(fragment.getString(R.string.payment_visa_success_message))
                }
            }
        }
    }
}
