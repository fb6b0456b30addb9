package loadmoney

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.payment_method.load_money.RTLoadMoneyActivity
import org.json.JSONObject

/**
 * The load-money screen's observers of its view model (app.payment.CalvelorPaymentViewModel), one per
 * [kind]: 0 the amount's validation message on the amount field, 1 a message by string resource,
 * 2 the Razorpay checkout options (opens the checkout), 3 a payment failure message.
 */
class LoadMoneyFunction(private val activity: RTLoadMoneyActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.loadMoneyBinding.addMoneyEditText.error = value as String?
            1 -> DialogHelper.showAlertDialog(activity as FragmentActivity, activity.getString(value as Int))
            2 -> activity.checkoutRazorpay.open(activity, value as JSONObject)
            else -> (value as String?)?.let { DialogHelper.showAlertDialog(activity as FragmentActivity, it) }
        }
    }
}
