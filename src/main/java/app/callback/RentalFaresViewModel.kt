/*
 * Drives the rental and outstation fare screens. Each fetch builds a request object, mostly from
 * the trip kept in RemoteRequests.cacheHolder, and enqueues it through NetworkState.enqueueCall
 * with a callback object that gets this view model so it can write the results back. Selection
 * runs as a chain: rental packages are fetched by date, selectRentalPackage records the chosen
 * package and at once requests its fares, and selectRentalFare copies the chosen fare into
 * cacheHolder. fetchOutStationPackages and fetchRentalFares cancel the call left in their holder's
 * pendingCall before storing the new one. Screen state lives in lazy holders built by
 * LiveDataFactory and in flags such as walletLiveData and pickupLiveData.
 */
package app.callback

import android.app.Application
import api.CallHolder
import api.RemoteRequests
import api.RentalPackageApi
import api.RideErrorCallback
import api.ResponseErrorCallback
import app.analytics.AnalyticsManager
import app.analytics.toBooleanOrFalse
import app.booking.callbacks.BaseBookingViewModel
import app.booking.ui.RemoteNotificationData
import app.booking3.BookingHelper
import app.booking3.ObservableValue
import app.booking3.UserSession
import androidx.lifecycle.MutableLiveData
import app.callbacks.ResponseCallback
import app.coupon.MapUiSettings
import app.network2.NetworkClients
import app.network2.NetworkState
import app.text.StringUtils
import com.prinorel.sytenor.repository.network.requests.RTCouponRequest
import com.prinorel.sytenor.repository.network.requests.RTOutStationPackageRequest
import com.prinorel.sytenor.repository.network.requests.RTRentalFaresRequest
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTOutStationPackagesResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import lazy.SynchronizedLazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class RentalFaresViewModel(application: Application) : BaseBookingViewModel(application) {

	var pendingCount: Int = 0
	var estimatedDistance: Double = 0.0
	var isPickupSet: Boolean = false
	var isDropSet: Boolean = false
	var isRoundTrip: Boolean = false
	var couponCount: Int = 0
	var selectedPackageIndex: Int = 0
	var selectedFareIndex: Int = 0
	var isLoading: Boolean = false
	var isRefreshing: Boolean = false
	var lastUpdateTime: Long = 0L
	var pageIndex: Int = 0
	var minFare: Int = 0
	var maxFare: Int = 0
	var tripCount: Int = 0
	var seatCount: Int = 0
	var requestTime: Long = 0L
	var retryCount: Int = 0
	var fareTypeCode: Int = 0
	var zoneCode: Int = 0
	var statusCode: Int = 0


	/**
	 * The LiveDataFactory instance passed in decides what each holder contains. The fields are
	 * typed SynchronizedLazy<*>, so every use casts the value: stateFlag to ObservableValue, and
	 * the others to MutableLiveData.
	 */
	val errorState: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.errorLiveData)
	val liveDataState: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.liveData)
	val couponsState: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.couponsLiveData)
	val loadingLiveData: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.loadingLiveData)

	/**
	 * This unchecked cast holds because LiveDataFactory index 3 builds a
	 * MutableLiveData<Boolean?>.
	 */
	fun loadingState(): MutableLiveData<Boolean?> = loadingLiveData.value as MutableLiveData<Boolean?>
	val rentalsState: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.rentalsLiveData)
	val selectionState: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.selectionLiveData)
	val stateFlag: SynchronizedLazy<*> =
		SynchronizedLazy<Any?>(LiveDataFactory.stateLiveData)

	/**
	 * fetchRentalFares recomputes this from the pickup and wallet flags, and updateFares sets it
	 * back to true.
	 */
	var hasFareData: Boolean = true
	/**
	 * selectRentalPackage sets this to true.
	 */
	open var isPackageSelected: Boolean = true
	var isFirstLoad: Boolean = true

	fun resetDateFlags() {
		loaderLiveData.value = false
		walletLiveData.value = false
	}

	/**
	 * These are the flags raised by fetchOutStationPackages and fetchRentalPackagesForDate. If
	 * both stay cleared, the next fetchRentalFares sets hasFareData to false.
	 */
	fun resetLoadingState() {
		walletLiveData.value = false
		pickupLiveData.value = false
	}

	/**
	 * This runs only after selectRentalPackage has set isLocationFixed. Unlike the other fetches,
	 * it keeps no pending call, so repeated calls each send their own request.
	 */
	fun requestCoupons() {
		if (isLocationFixed) {
			val selectedCabTypeId = this.getCabTypeIdValue()
			val bookingRef = RemoteRequests.cacheHolder.scheduledTime
			val pickupCity = this.getPickupCityName()
			val currentFlowId = flowId
			val bookingState = RemoteRequests.cacheHolder
			val locationDetails = bookingState.pickupLocation
			val latitude = locationDetails.latitude
			val longitude = locationDetails.longitude
			val extraList = bookingState.extraList
			val request = RTCouponRequest(
				selectedCabTypeId,
				bookingRef,
				pickupCity,
				latitude,
				longitude,
				currentFlowId,
				null,
				extraList
			)
			// The count goes back to zero before the request is sent. selectRentalFare later sets
			// it from the coupons kept for the chosen cab type.
			RemoteRequests.cacheHolder.couponCount = 0
			val mapUiSettings = MapUiSettings(this, 2)
			val networkState = RemoteRequests.api()
			// The MapUiSettings built with kind 2 gets the coupon result through this callback.
			val responseErrorCallback = ResponseErrorCallback(mapUiSettings, 16)
			NetworkState.enqueueCall(
				NetworkClients.userService().getCoupons(request),
				responseErrorCallback
			)
		}
	}

	fun fetchOutStationPackages(
		date: String?,
		time: String?
	) {
		// The time is reformatted only when it has text. A null or empty time goes into the
		// request unchanged, while the date is always passed through formatDate.
		var formattedTime = time
		if (!(formattedTime == null || formattedTime.length == 0)) {
			// Converts from the pattern with seconds to the one without, so the request carries
			// minute precision.
			formattedTime = BookingHelper.formatDate(
				formattedTime,
				"yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd HH:mm"
			)
		}

		val bookingState = RemoteRequests.cacheHolder
		bookingState.extraList = null
		val locationDetails = bookingState.pickupLocation
		val latitude = locationDetails.latitude
		val longitude = locationDetails.longitude
		val dropLocation = bookingState.dropLocation
		val dropLatitude = dropLocation.latitude
		val dropLongitude = dropLocation.longitude
		val formattedDate = BookingHelper.formatDate(
			date,
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm"
		)
		// This raises the wallet flag while the request runs. finishLoading or resetDateFlags
		// clears it.
		walletLiveData.value = true
		RemoteRequests.cacheHolder.extraList = null

		val callbackAdapter = CallbackAdapter(this, 0)

		// Cancelling the call that is still in flight leaves only the newest request running. The
		// new call is stored at the end so the next invocation can cancel it in turn.
		val pendingCall = CallHolder.pendingCall
		if (pendingCall != null) {
			pendingCall.cancel()
		}

		val sessionId = UserSession.sessionId
		val request = RTOutStationPackageRequest(
			AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId(), latitude, longitude,
			dropLatitude, dropLongitude, formattedDate, formattedTime, sessionId
		)

		val networkState = CallHolder.instance.value as NetworkState
		val rideErrorCallback = RideErrorCallback(callbackAdapter)
		val call: retrofit2.Call<RTOutStationPackagesResponse> =
			NetworkClients.userService().getOutstationPackages(request)
		NetworkState.enqueueCall(call, rideErrorCallback)
		CallHolder.pendingCall = call
	}

	/**
	 * The schedule time and coordinates come from the caller; selectRentalPackage derives them
	 * from cacheHolder. ResponseCallback kind 28 handles the reply.
	 */
	fun fetchRentalFares(
		slug: String?,
		scheduleTime: String?,
		pickupLatitude: Double?,
		pickupLongitude: Double?,
		dropLatitude: Double?,
		dropLongitude: Double?,
		extraInfo: String?,
		bookingFor: String?
	) {
		RemoteRequests.cacheHolder.extraList  = null
		(this.stateFlag.value as ObservableValue<Any?>).value = false

		// This is true when either the pickup flag or the wallet flag is raised, meaning a package
		// fetch was started and not yet cleared.
		this.hasFareData =
			((this.pickupLiveData.value as Boolean?).toBooleanOrFalse() ||
					(this.walletLiveData.value as Boolean?).toBooleanOrFalse())

		val city = this.getCurrentCity()
		val selectedCabTypeId = this.getCabTypeId()

		val responseCallback = ResponseCallback(this, 28)

		// This follows the same cancel-then-store pattern as fetchOutStationPackages, but through
		// RentalPackageApi.pendingCall.
		val pendingCall = RentalPackageApi.pendingCall
		if (pendingCall != null) {
			pendingCall.cancel()
		}

		// The request's session field takes the current city when there is one, and otherwise
		// UserSession.sessionId.
		val sessionId = city ?: UserSession.sessionId
		val request = RTRentalFaresRequest(
			AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId(), slug,
			scheduleTime, pickupLatitude, pickupLongitude, dropLatitude,
			dropLongitude, sessionId, extraInfo, selectedCabTypeId, bookingFor
		)

		val networkState = RentalPackageApi.instance.value as NetworkState
		val rideErrorCallback = RideErrorCallback(responseCallback)
		val call: retrofit2.Call<RTRentalFareResponse> =
			NetworkClients.userService().getRentalFares(request)
		NetworkState.enqueueCall(call, rideErrorCallback)
		RentalPackageApi.pendingCall = call
	}

	fun fetchRentalPackagesForDate(date: String?) {
		// When cacheHolder asks to skip rental packages, nothing is raised or sent.
		if (RemoteRequests.cacheHolder.skipRentalPackages) {
			return
		}
		this.pickupLiveData.value = true

		// With no date given, today's date is formatted in the device's default time zone, with an
		// English locale so the digits stay ASCII. A given date has its time part dropped.
		val formattedDate = if (date == null || StringUtils.isBlank(date)) {
			SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
		} else {

			BookingHelper.formatDate(date,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd")
		}

		val locationDetails = RemoteRequests.cacheHolder.pickupLocation

		// RemoteNotificationData kind 27 gets the package list.
		val callback = RemoteNotificationData(this, 27)

		RentalPackageApi.fetchRentalPackage(
			formattedDate,
			locationDetails.latitude,
			locationDetails.longitude,
			callback
		)
	}

	fun selectRentalFare(rentalFare: RTRentalFare) {
		this.rentalFare = rentalFare

		val fareId = rentalFare.id
		RemoteRequests.cacheHolder.selectedFareId = fareId

		val cabTypeName = rentalFare.cabType.cabType
		RemoteRequests.cacheHolder.cabTypeName = cabTypeName
		// The cab type name becomes flowId, which is also the key used to look up this fare's
		// coupons in couponMapLiveData.
		this.flowId = rentalFare.cabType.cabType

		val rentalId = rentalFare.id
		RemoteRequests.cacheHolder.rentalId = rentalId

		this.setCabTypeId(rentalFare.cityId)
		this.emptyKmDetails = rentalFare.emptyKmDetails

		val map = this.couponMapLiveData.value as Map<String, RTCoupons>?
		val coupons: RTCoupons? = map?.get(this.flowId)

		// When the map, the key or its coupon list is missing, couponCount becomes 0.
		val count = coupons?.coupons?.size ?: 0
		val bookingState = RemoteRequests.cacheHolder
		bookingState.couponCount = count

		val j = bookingState.extraInfo
		var condition = false
		// Eligibility is checked only when extraInfo has text. The fare is eligible if its
		// cabTypeId is in eligibleCabTypeIds or if that list is empty; a null list or blank
		// extraInfo gives false. For example, with ids [3, 5], cab type 5 is eligible and 4 is
		// not, and with [] every cab type is eligible.
		if (j != null && !StringUtils.isBlank(j)) {
			val z1 = RemoteRequests.cacheHolder.eligibleCabTypeIds
			val s1: Boolean = if (z1 != null) {
				val iterable: Iterable<*> = z1
				iterable.contains(
					this.rentalFare?.cabTypeId
				)
			} else {
				false
			}
			if (!s1) {
				val z2 = RemoteRequests.cacheHolder.eligibleCabTypeIds
				if (z2 != null && z2.size == 0) {
					condition = true
				}
			} else {
				condition = true
			}
		}
		RemoteRequests.cacheHolder.isCabTypeEligible = condition

		(this.selectionState.value as MutableLiveData<Any?>).value = true

		// A bookingStep of 1 marks the ride as current, and any other step marks it as scheduled.
		val typeName = if (1 == this.bookingStep) "Current" else "Scheduled"
		RemoteRequests.cacheHolder.rideType = typeName

		// When a fare has no cabs, the cabs shown for the previous selection stay in place.
		if (rentalFare.cabs != null) {
			this.selectedCabLiveData().value = rentalFare.cabs
		}
	}

	fun selectRentalPackage(rtrp: RTRentalPackage?) {
		RemoteRequests.cacheHolder.packageConfirmed = false
		(this.rentalsState.value as MutableLiveData<Any?>).value = rtrp;

		val rentalId = rtrp?.id
		RemoteRequests.cacheHolder.rentalPackageId = rentalId;

		val bookingRef = RemoteRequests.cacheHolder.scheduledTime
		// With no scheduled time in cacheHolder, the current date and time stand in as the booking
		// date.
		val bookingDate = if (bookingRef == null || StringUtils.isBlank(bookingRef)) {
			BookingHelper.currentDateTime()
		} else {
			RemoteRequests.cacheHolder.scheduledTime
		}
		
		// A current ride, where bookingStep is 1, sends no schedule time at all.
		val scheduleTime = if (1 == this.bookingStep) null else bookingDate

		// This enables requestCoupons.
		isLocationFixed = true;

		// The package's position in the couponsState list becomes selectedPackageIndex. A null
		// list gives 0, and a package that is not found gives -1, which is clamped to 0. For
		// example, with [A, B, C], B gives 1 and D gives 0.
		val list = (this.couponsState.value as MutableLiveData<*>).value as List<RTRentalPackage?>?
		val index = list?.indexOf(rtrp) ?: 0
		this.selectedPackageIndex = index
		if (index < 0) {
			this.selectedPackageIndex = 0
		}
		this.isPackageSelected = true;

		val slug = rtrp?.slug;

		// Coordinates are stored as strings. Any that are missing or do not parse are sent as
		// null.
		val pickupLatitude = RemoteRequests.cacheHolder.pickupLocation.latitude
		val pickLat = if (pickupLatitude != null) pickupLatitude.toDoubleOrNull() else null

		val pickupLongitude = RemoteRequests.cacheHolder.pickupLocation.longitude
		val pickLng = if (pickupLongitude != null) pickupLongitude.toDoubleOrNull() else null

		val dropLatitude = RemoteRequests.cacheHolder.dropLocation.latitude
		val dropLat = if (dropLatitude != null) dropLatitude.toDoubleOrNull() else null

		val dropLongitude = RemoteRequests.cacheHolder.dropLocation.longitude
		val dropLng = if (dropLongitude != null) dropLongitude.toDoubleOrNull() else null

		// This local carries cacheHolder.extraInfo into the extraInfo parameter; the bookingFor
		// parameter takes getBookingFor().
		var bookingFor: String?
		bookingFor = RemoteRequests.cacheHolder.extraInfo

		fetchRentalFares(
			slug, scheduleTime,
			pickLat, pickLng,
			dropLat, dropLng,
			bookingFor,
			this.getBookingFor()

		);
	}

	private val lazySelectedCab = lazy { MutableLiveData<Any?>() }

	/** The nearby cabs of the selected cab type or rental fare (the confirm screen draws them, RideStateObserver kind 5). */
	fun selectedCabLiveData(): MutableLiveData<Any?> = lazySelectedCab.value

	/** Rental fares came for the trip (app.callbacks.ResponseCallback's rental-fares case). */
	fun updateFares() {
		hasFareData = true
	}

	// The outstation packages of the trip (fetchOutStationPackages; CallbackAdapter kind 0 fills them in).
	var selectedPackageCode: String? = null
	/**
	 * applyPackage sets this.
	 */
	var packageInfo: String? = null
	var packagesMessage: String? = null
	var hasPackages: Boolean = false
	var baseFare: String? = null
	// The picked outstation package, or in the confirm screen (LocalBookingViewModel) the picked rental fare
	var selectedPackage: Any? = null
	/**
	 * These holders are created on first access through Kotlin's lazy. Callers reach the object
	 * through .value.
	 */
	val packagesLiveData = lazy { MutableLiveData<List<RTOutstationPackages>>() }
	val sameCityDropEvent = lazy { ObservableValue<String?>() }
	val nearestCabsEvent = lazy { ObservableValue<String?>() }
	private val invalidLocationLiveData = lazy { ObservableValue<Boolean>() }

	fun invalidLocationEvent(): ObservableValue<Boolean> = invalidLocationLiveData.value

	fun applyPackage(info: String?) {
		packageInfo = info
	}

	/**
	 * A null message is dropped without posting anything.
	 */
	fun showBookingMessage(message: String?) {
		if (message != null) postMessage(message)
	}

	/** A new package list came: the first package is the selected one. */
	fun refreshPackages() {
		selectedPackageIndex = 0
	}

	/** The outstation packages request is over (it set walletLiveData when it started). */
	fun finishLoading() {
		walletLiveData.value = false
	}
}
