/*
 * Forwards view-model outputs to the fragment, picked by kind: the loading flag, an error string,
 * a list of API errors, a network-failure signal, or the answer to a default-mode change. Each
 * kind casts its argument to the type it expects, so pairing a callback with the wrong kind throws
 * ClassCastException.
 */
package app.payment.modes

import app.payment.PaymentModeListFragment
import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.repository.network.responses.RTDefaultPaymentModeResponse
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class PaymentFragmentCallback(private val fragment: PaymentModeListFragment, private val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val loading = o as Boolean
                fragment.setLoading(loading)
                return
            }
            1 -> {
                fragment.showErrorMessage(o as String?)
                return
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val apiErrors = o as List<Nothing>
                fragment.showApiErrors(apiErrors)
                return
            }
            3 -> {
                o as Boolean
                // The Boolean is only checked by the cast; true and false both show the network
                // error.
                fragment.showNetworkError()
                return
            }
            else -> {
                val response = o as RTDefaultPaymentModeResponse
                // The alert appears only when the server sent a message; a null message leaves the
                // screen as it is.
                response.message?.let { msg ->
                    val activity = fragment.requireContext() as FragmentActivity
                    DialogHelper.showAlertDialog(activity, msg, alertKey = "alert_payment_mode_change")
                }
                return
            }
        }
    }
}
