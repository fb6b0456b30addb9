// Cases and members of TaggedCallback that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of TaggedCallback's own cases that were rewritten in TaggedCallback.kt, or that belong to kinds nothing in the tree creates.
package c8

import O4.Q_2
import addmoney.AddMoneyViewModel
import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.widget.TextView
import api.ApiCallback
import api.ResponseCallback
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmChecksumResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundTransactionChargesResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import entry.EntryViewModel
import app.network.D_2
import home.HomeFragment
import java.io.Serializable
import java.util.Collections
import k0.u_2
import location.LocationUtils
import app.measure.d1_2
import app.measure.j0_2
import app.measure.t0_2
import app.measure.v0_2
import paytm.PaytmChecksumEvent
import search.SearchViewModel
import shared.BookingTracker
import shared.LiveEvent
import shared.UpiPaymentEvent
import shared.UserStore
import utils.AppUtils
import verify.VerifyViewModel
import wallet.WalletMessageViewModel
import wallet.WalletRefundViewModel

class TaggedCallback_rest(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : TagListener,
    ApiCallback,
    N4.j_2,
    s5.h_2,
    g8.b_2,
    h.d_2,
    ResponseCallback,
    k0.n_2,
    M1.a_2,
    r6.a_2 {
    constructor(builder: b2.b_2) : this(null, 1) {
        target = Collections.unmodifiableMap(HashMap(builder.b as HashMap<Any?, Any?>))
    }

    constructor(textView: TextView) : this(null, 20) {
        H3.m_2.f(textView, "textView cannot be null")
        target = m0.g_2(textView)
    }

    override fun a(
        source: CharSequence,
        start: Int,
        end: Int,
        params: u_2,
    ): Boolean {
        if (TextUtils.equals(source.subSequence(start, end), target as String?)) {
            params.c = params.c and 3 or 4
            return false
        }
        return true
    }

    override fun onResult(response: Any?) {

        when (kind) {
            3 -> {
                val viewModel = target as AddMoneyViewModel
                viewModel.loading.i(false)
                val checksumResponse = response as RTPaytmChecksumResponse
                val tag = viewModel.logTag
                try {
                    val hashMap: HashMap<String, Any> = HashMap()
                    hashMap["MID"] = "YOUR_PAYTM_MERCHANT_ID"
                    hashMap["ORDER_ID"] = checksumResponse.orderId!!
                    hashMap["CHECKSUMHASH"] = checksumResponse.checksumHash!!
                    val user: RTUserResponse? = UserStore.getUser()
                    if (user != null) {
                        hashMap["CUST_ID"] = user.userId.toString()
                    }
                    hashMap["CHANNEL_ID"] = "WAP"
                    val amount = viewModel.amount
                    hashMap["TXN_AMOUNT"] = (if (amount != null) AppUtils.formatAmount(amount) else null).toString()
                    hashMap["WEBSITE"] = "sampleapp"
                    hashMap["INDUSTRY_TYPE_ID"] = "Retail120"
                    hashMap["REQUEST_TYPE"] = "ADD_MONEY"
                    hashMap["SSO_TOKEN"] = viewModel.paytmDetail?.ssoToken!!
                    hashMap["CALLBACK_URL"] = "https://paytm.sampleapp.example/user/verifyChecksum"
                    // The SSO token is kept out of the log.
                    Log.d(tag, (hashMap - "SSO_TOKEN").toString())
                    (viewModel.checksumEvent.value as LiveEvent).i(PaytmChecksumEvent(hashMap))
                } catch (e: Exception) {
                    (viewModel.errorEvent.value as LiveEvent).i(2131951969)
                    val message = "paytmOrderForLoadMoney: Caught Exception: " + e.message
                    val crashlytics = AppState.getInstance().crashlytics
                    if (crashlytics != null) {
                        val controller = crashlytics.a.g
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = t6.n_2(controller, currentTimeMillis, e, thread)
                        z0.a_2.p(controller.e, task)
                    }
                    Log.e(tag, message)
                }
            }

            6 -> {
            }
            11 -> {
                val viewModel = target as CancelBookingViewModel
                viewModel.loading.i(false)
                val event = viewModel.cancelEvent.value as LiveEvent
                event.i(response as RTBookingCancelResponse)
            }
            13 -> {
                val viewModel = target as WalletMessageViewModel
                viewModel.loading.i(false)
                viewModel.clearInput()
                val event = viewModel.messageEvent.value as LiveEvent
                event.i(response as RTCommonMessageResponse)
            }
            14 -> {
                val viewModel = target as WalletRefundViewModel
                viewModel.loading.i(false)
                viewModel.refundCharges = response as RTCalveLorRefundTransactionChargesResponse
            }

            17 -> {
                try {
                } catch (e: Exception) {
                    if (crashlytics != null) {
                        val controller = crashlytics.a.g
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = t6.n_2(controller, currentTimeMillis, e, thread)
                        z0.a_2.p(controller.e, task)
                    }
                }

                for (next in places as List<RTPlace>) {
                    val line1: String? = next.line1
                    val name: String? = next.name
                    val searchSource: String? = next.searchSource
                    val rating: Int? = next.rating

                            line1 = line1,
                            name = name,
                            searchSource = searchSource,
                            rating = rating,
                            displayAddress = null,
                            placeKey = "",

                            searchText = null,
                }
            }

            26 -> {

                if (!"MANUAL".equals(trackingMode, ignoreCase = true)) {
                    AppState.getInstance().refresh()

                    if (paymentDetails != null) {
                        AppUtils.showUpiPaymentDialog(
                            activity,
                    }
                }
            }
        }
    }

    override fun onFailure(msg: String) {

        when (kind) {
            6 -> (target as PaytmLinkViewModel).onFailure(msg)
            11 -> (target as CancelBookingViewModel).onFailure(msg)
            13 -> (target as WalletMessageViewModel).onFailure(msg)
            14 -> (target as WalletRefundViewModel).onFailure(msg)
        }
    }

    override fun d(): Any = this

    override fun e(
        icon: Drawable,
        mode: Int,
    ) {
        val delegate = target as D_2
        delegate.D()
        val actionBar = delegate.E_3
        if (actionBar != null) {
            actionBar.r(icon)
            actionBar.p(mode)
        }
    }

    fun f(items: Array<Any?>) {
        val length: Int = items.size
        var i = 0
        val manager = target as k_2

        while (i < length) {
            val item: Any? = items[i]
            if (item is String) {
                val engine = manager.F
                l8.b_2.a(K4.j_2(engine, item, 6))
            } else if (item is ByteArray) {
                val engine = manager.F
                l8.b_2.a(K4.j_2(engine, item, 7))
            }

            i++
        }
        manager.f = false
        val buffer = manager.C
        if (!buffer.isEmpty() && !manager.f) {
            manager.x(buffer.removeAt(0) as k8.c_2)
        }
    }

    override fun onResponse(response: Response<*>) {

        CancelBookingViewModel.handleResponse(viewModel, response)
        viewModel.loading.i(false)
    }

    override fun h(): Boolean {
        val delegate = target as D_2
        delegate.D()
        val actionBar = delegate.E_3
        return actionBar != null && (actionBar.d() and 4) != 0
    }

    override fun i(): Any {
        val pair = target as H.d_2
        return r1.h_2(pair.b as L4.i, pair.c as D1.a_2)
    }

    override fun j(listener: Any?) {
        (listener as i5.d_2).b(target as LocationResult?)
    }

    override fun k(mode: Int) {
        val delegate = target as D_2
        delegate.D()
        val actionBar = delegate.E_3
        if (actionBar != null) {
            actionBar.p(0)
        }
    }

    override fun l(): Context? = (target as D_2).A()

    override fun m(serializable: Serializable?) {
        val str = serializable as String
        val entry = str.length.toString() + ":" + str
        (target as StringBuilder).append(entry)
    }

    override fun n(bundle: Bundle?) {
        ((target as k6.b_2) as k6.c_2).a("clx", "_ae", bundle)
    }

    override fun onCanceled() {
        val listener = target as O4.l_2
        try {
            val proxy: Z4.a_2 = listener as Q_2
            val parcel = proxy.D()
            try {
                proxy.e.transact(2, parcel, null, 1)
            } finally {
                parcel.recycle()
            }
        } catch (e: RemoteException) {
            // A failed remote call is ignored.
        }
    }

    override fun setTag(tag: String) {
        when (kind) {
            2 -> (target as EntryViewModel).tag = tag
            7 -> (target as VerifyViewModel).tag = tag
            12 -> (target as WalletInputViewModel).tag = tag
            else -> {
                val trimmed: String = tag.trim()
                (target as SearchViewModel).query = trimmed
            }
        }
    }

    override fun close() {
        when (kind) {
            3 -> (target as AddMoneyViewModel).close()
            6 -> (target as PaytmLinkViewModel).close()
            11 -> (target as CancelBookingViewModel).close()
            13 -> (target as WalletMessageViewModel).close()
            14 -> (target as WalletRefundViewModel).close()
            17 -> {
                val viewModel = target as PlacesViewModel
                viewModel.close()
                viewModel.placesEvent.i(viewModel.places)
            }
            18, 26 -> {}
            else -> (target as ProfileViewModel).close()
        }
    }

    override fun onErrors(list: ArrayList<Any?>) {
        when (kind) {
            3 -> (target as AddMoneyViewModel).onErrors(list)
            6 -> {}
            11 -> (target as CancelBookingViewModel).loading.i(false)
            13 -> (target as WalletMessageViewModel).onErrors(list)
            14 -> (target as WalletRefundViewModel).onErrors(list)
            17 -> {
                val viewModel = target as PlacesViewModel
                viewModel.onErrors(list)
                viewModel.placesEvent.i(viewModel.places)
            }
            18 -> {}
            26 -> {}
            else -> (target as ProfileViewModel).onErrors(list)
        }
    }

    fun w() {
        val manager = target as d1_2
        manager.t()
        val prefs = manager.r()
        if (prefs.z(System.currentTimeMillis())) {
            manager.r().D.a(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                manager.zzj().E.c("Detected application was in foreground")
                y(System.currentTimeMillis())
            }
        }
    }

    fun x(
        ignored: Boolean,
        timeMillis: Long,
    ) {
        val manager = target as d1_2
        manager.t()
        manager.A()
        if (manager.r().z(timeMillis)) {
            manager.r().D.a(true)
            (manager.b as j0_2).j().C()
        }
        manager.r().H.b(timeMillis)
        if (manager.r().D.b()) {
            y(timeMillis)
        }
    }

    fun y(timeMillis: Long) {
        val manager = target as d1_2
        manager.t()
        val service = manager.b as j0_2
        if (!service.e()) {
            return
        }
        manager.r().H.b(timeMillis)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val logger = manager.zzj()
        logger.E.a(elapsedRealtime, "Session started, time")
        val sessionId = timeMillis / 1000L
        manager.u().B(timeMillis, sessionId, "auto", "_sid")
        manager.r().I.b(sessionId)
        manager.r().D.a(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        manager.u().A(timeMillis, bundle, "auto", "_s")
        val referrer = manager.r().N.k()
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            manager.u().A(timeMillis, referrerBundle, "auto", "_ssr")
        }
    }

    companion object {
        @JvmStatic
        fun v(value: String?): TaggedCallback {
            val consent: t0_2 =
                if (!TextUtils.isEmpty(value) && value!!.length <= 1) v0_2.c(value[0]) else t0_2.UNINITIALIZED
            return TaggedCallback(consent, 22)
        }
    }
}
