package app.paytm

import android.app.Application

import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail

import app.booking3.BaseViewModel

class PaymentViewModel(mApplication: Application) : BaseViewModel(mApplication) {

	private val application = mApplication
	var paytmDetail: RTPaytmDetail? = null
	var orderId: String? = null
	val className: String = PaymentViewModel::class.java.simpleName

	private val homeDomain : HomeDomainInterface by lazy { initKton() }
	private val dashboardInterface : DashboardInterface by lazy { initKton() }
	private val bookingServiceInterface : BookingServiceInterface by lazy { initKton() }
	private val paymentDomain : PaymentDomainInterface by lazy { initKton() }

	val callback = { isFromCardPayment: Boolean -> }
}
