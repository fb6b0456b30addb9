/*
 * Passes an activity result to the fragment, choosing the action by the index fixed at
 * construction, so one callback class can serve several launchers. Indexes 0, 3 and 4 act only on
 * RESULT_OK, while indexes 1 and 2 forward every result whatever its code.
 */
package app.booking.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ActivityResultHandler(private val nearbyCabsBaseFragment: NearbyCabsBaseFragment, private val index: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when(index){
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    nearbyCabsBaseFragment.requestNotificationPermission()
                }
            }
            1 -> {
                // Indexes 1 and 2 both pass the whole result, but to two different fragment
                // methods.
                nearbyCabsBaseFragment.onActivityResultReceived(result)
            }
            2 -> {
                nearbyCabsBaseFragment.onActivityResult(result)
            }
            3 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                   nearbyCabsBaseFragment.showErrorRes(com.prinorel.sytenor.R.string.razor_pay_payment_success)
                }
            }
            4 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    nearbyCabsBaseFragment.showErrorRes(com.prinorel.sytenor.R.string.paypal_payment_success)
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {

                    // Nothing is shown, even on RESULT_OK, when the result carries no Intent.
                    result.data?.let {
                        nearbyCabsBaseFragment.showErrorMessage(
                            it.getStringExtra(
                                "paytm_success"
                            )
                        )

                    }
                }
            }
        }
    }
}
