package com.prinorel.sytenor.new_payment_method

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.booking3.UserSession
import app.payment.PaymentModeListFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** Steps the wallet tests share: the payment methods from the side menu, alerts, and the outside services' part. */
object WalletSteps {

    /** From the launcher, signed in as [phone] (then [before] runs), to the payment methods of the side menu, loaded. */
    fun openPaymentMethods(phone: String, before: () -> Unit = {}): FragmentActivity {
        Screens.allowLocation()
        Screens.signIn(phone)
        before()
        val dashboard = AppStart.follow(AppStart.launch()) as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.paymentMethod, 0)
        val screen = Screens.next(dashboard) as FragmentActivity
        Screens.waitFor<PaymentModeListFragment>(screen)
        idleUntil { text(screen, R.id.tv_calvelor_balance).isNotEmpty() }
        return screen
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    /** The message of the alert the screen shows; the alert is answered with OK. */
    fun answerAlert(activity: FragmentActivity): String {
        var dialog: AlertDialog? = null
        idleUntil {
            dialog = Screens.fragments(activity).filterIsInstance<DialogFragment>().map { it.dialog }
                .lastOrNull { it is AlertDialog && it.isShowing } as AlertDialog?
            dialog != null
        }
        val message = Screens.texts(dialog!!.window!!.decorView).first { it.isNotBlank() && it != activity.getString(android.R.string.ok) }
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog!!.isShowing }
        pause()
        return message
    }

    /** A second passes, as between a person's taps (the app's buttons take one tap a second). */
    fun pause() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** The wallet balance the payment methods show once they show [expected]. */
    fun waitForBalance(screen: Activity, expected: String) {
        idleUntil { text(screen, R.id.tv_calvelor_balance) == expected }
    }

    /**
     * Plays Razorpay's server: it reports a captured payment of [rupees] for the wallet [customerId] to the
     * backend (its payment.captured webhook), as it does once a checkout is paid.
     */
    fun razorpayCaptured(customerId: String, rupees: Int, paymentId: String) {
        val notes = JSONObject().put("customer_id", customerId).put("transaction_type", "credit").put("rt_transaction_for", "CALVELOR RECHARGE")
        val payment = JSONObject().put("id", paymentId).put("amount", rupees * 100).put("notes", notes)
        val body = JSONObject().put("event", "payment.captured").put("payload", JSONObject().put("payment", JSONObject().put("entity", payment)))
        OkHttpClient().newCall(Request.Builder().url(AppStart.backend.baseUrl() + "razorpay/webhook")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }
    }

    /** A request of the signed-in user to the backend stand-in (or the Paytm hosts it serves); its JSON answer. */
    fun call(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder().url(AppStart.backend.baseUrl() + path)
            .header("Authorization", "Bearer " + UserSession.prefs.prefs.getString("token", null))
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** The signed-in user's wallet, as the backend names it to Razorpay. */
    fun walletCustomerId(): String =
        call("v3/payment-detail", JSONObject()).getJSONObject("calvelor_detail").getString("calvelor_customer_id")

    /** The signed-in user links the Paytm account of [paytmPhone] (Paytm's OTP sign-in, then the backend). */
    fun linkPaytm(paytmPhone: String) {
        val state = call("signin/otp", JSONObject().put("phone", paytmPhone)).getString("state")
        val token = call("signin/validate/otp", JSONObject().put("otp", AppStart.backend.issuedOtp(paytmPhone)).put("state", state))
        val expires = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(token.getString("expires").toLong()))
        call("v1/paytm-detail", JSONObject().put("access_token", token.getString("access_token")).put("expires", expires)
            .put("scope", "wallet").put("paytm_mobile_number", paytmPhone).put("resource_owner_id", token.getString("resourceOwnerId")))
    }
}
