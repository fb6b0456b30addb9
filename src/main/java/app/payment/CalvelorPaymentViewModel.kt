/*
 * Holds the amount to add and starts a payment by one of two routes once the amount passes
 * validateAmount. payWithCalvelor builds a JSON options object from calvelorDetail and the
 * signed-in user and posts it on paymentEvent. payWithPaytm shows loading and sends an add-money
 * request with the Paytm access token, and ResponseCallback kind 18 receives the answer.
 * Validation errors go out as text on errorEvent. calvelorDetail and paytmDetail supply the
 * limits, and calvelorDetail also supplies the icon and customer id.
 */
package app.payment

import android.app.Application
import android.util.Log
import android.widget.TextView
import api.PaytmRequests
import app.analytics.parseAmount
import app.booking3.BaseViewModel
import app.booking3.UserSession
import app.callbacks.ResponseCallback
import app.wallet.WalletFragment as CalvelorFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import org.json.JSONObject

class CalvelorPaymentViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * The log tag is taken from the wallet fragment's class name.
     */
    private val tag = CalvelorFragment::class.java.simpleName

    val app = mApplication

    var amount: String? = null
    var lastRequestId: String? = null

    var calvelorDetail: RTCalvelorDetail? = null
    var paytmDetail: RTPaytmDetail? = null

    /**
     * Each holder is built on first read by its LiveEventFactory case; balanceState is a plain
     * MutableLiveData, and the others are EventLiveData.
     */
    val errorEvent by lazy(LiveEventFactory.dismissStateFactory)
    val paymentEvent by lazy(LiveEventFactory.dismissEventFactory)
    val toastEvent by lazy(LiveEventFactory.toastEventFactory)
    val balanceState by lazy(LiveEventFactory.balanceStateFactory)
    val statusState by lazy(LiveEventFactory.stateFactory)
    val dismissEvent by lazy(LiveEventFactory.errorEventFactory)


    var cache: Map<String, TextView> = hashMapOf()

    val paymentCallback = ResponseCallback(this, 17)

    // The Paytm order to start (RechargeActionHandler kind 7); ResponseCallback kind 18 builds it
    // from the checksum answer.
    val paytmOrderModelLiveDataLazy = lazy(LiveEventFactory.resultEventFactory)
    /** Request code of the Paytm transaction screen. */
    val paytmRequestCode: Int = 3001


    /**
     * Emits nothing when validation fails or calvelorDetail is null; any exception while building
     * the options posts a toast and is recorded to crashlytics.
     */
    fun payWithCalvelor() {
        if (validateAmount()) {
            try {
                val detail = calvelorDetail
                detail?.let {
                    val userData = UserSession.getUser()
                    val options = JSONObject()
                    options.put("description", "Calvelor payment")
                    options.put("image", detail.icon)
                    // validateAmount has already parsed the amount, so it is non-null here; the
                    // value is scaled by 100 and rounded, e.g. "150.5" becomes 15050.
                    options.put("amount", Math.round(amount!!.toDouble() * 100))
                    options.put("theme.color", "#CA051E")

                    // Set Notes Fields
                    val notes = JSONObject()
                    notes.put("type", "Calvelor")
                    notes.put("customer_id", detail.customerId)
                    notes.put("transaction_type", "credit")
                    notes.put("rt_transaction_for", "CALVELOR RECHARGE")
                    options.put("notes", notes)

                    val preFill = JSONObject()
                    preFill.put("contact", userData?.phone)
                    options.put("prefill", preFill)

                    paymentEvent.value = options
                }
            } catch (e: Exception) {
                toastEvent.value = R.string.error_unknown_label
                val message = "Load Money Caught exception : ${e.message}"
                RTApplication.instance?.crashlytics?.recordException(e)
                Log.e("RazorPay", message)
            }
        }
    }


    /**
     * The order id joins the user id and the current milliseconds, e.g. user 42 at time 1234 gives
     * "RA_42_1234".
     */
    fun payWithPaytm() {
        if (validateAmount()) {
            loadingState.value = true
            val userData = UserSession.getUser()
            val userId = userData?.id
            val timeStamp = System.currentTimeMillis()
            PaytmRequests.addMoney(
                "RA_${userId}_$timeStamp",
                userId.toString(),
                amount?.parseAmount().toString(),
                paytmDetail?.accessToken.orEmpty(),
                ResponseCallback(this@CalvelorPaymentViewModel, 18)
            )
        }
    }


    fun validateAmount(): Boolean {
        // Limits come from the Calvelor details, then the Paytm details, then the defaults.
        val min = calvelorDetail?.minAmount ?: paytmDetail?.minAmount ?: 1.00
        val max = calvelorDetail?.maxAmount ?: paytmDetail?.maxAmount ?: 10000.00
        var errorMessage: String? = null
        try {
            val currentValue = amount?.toDouble()
            errorMessage =
                if (amount.isNullOrBlank()) {
                    app.getString(R.string.alert_enter_amount_title)
                } else if (currentValue!! < min) {
                    app.getString(R.string.min_amount_message, min)
                } else if (currentValue > max) {
                    app.getString(R.string.max_amount_message, max)
                } else {
                    null
                }
        } catch (e: Exception) {
            Log.e(
                tag,
                "currency value exception :${e.message}"
            )
            errorMessage = app.getString(R.string.alert_enter_amount_title)
        }
        // Callers skip the payment when this returns false.
        if (errorMessage != null) {
            errorEvent.value = errorMessage
            return false
        }
        return true
    }
}
