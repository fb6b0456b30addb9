// Members of app.paytm.PaymentViewModel from another version of the program: dependencies injected
// through a container this program doesn't have (HomeDomainInterface, DashboardInterface,
// BookingServiceInterface, PaymentDomainInterface, initKton exist nowhere) and used by no member.
// Kept word for word; not in the build.
package app.paytm

class PaymentViewModel_rest {
	private val homeDomain : HomeDomainInterface by lazy { initKton() }
	private val dashboardInterface : DashboardInterface by lazy { initKton() }
	private val bookingServiceInterface : BookingServiceInterface by lazy { initKton() }
	private val paymentDomain : PaymentDomainInterface by lazy { initKton() }
}
