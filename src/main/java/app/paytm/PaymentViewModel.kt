package app.paytm

import android.app.Application

import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail

import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.booking.ui.RemoteNotificationData
import com.paytm.pgsdk.PaytmOrder

class PaymentViewModel(mApplication: Application) : BaseViewModel(mApplication) {

	private val mApp = mApplication
	var paytmDetail: RTPaytmDetail? = null
	var orderId: String? = null
	val className: String = PaymentViewModel::class.java.simpleName


	val callback = { isFromCardPayment: Boolean -> }

	/** The amount typed on the Paytm load-money screen. */
	var amount: String? = null
	/** The amount's validation message. */
	val errorMessageEvent by lazy { ObservableValue<String>() }
	/** The Paytm order to start. */
	val orderEvent by lazy { ObservableValue<PaytmOrder>() }
	/** The Paytm transaction succeeded (the screen closes a moment later). */
	val refreshEvent by lazy { ObservableValue<Boolean>() }
	/** Hears the Paytm transaction's outcome. */
	val paymentCallback = RemoteNotificationData(this, 0)
}
