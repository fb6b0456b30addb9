package app.booking.callbacks

import app.booking3.AddressType
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTInfoAlert
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails

/**
 * The booking being put together on the home screen: the pickup, drop-off and stop places and the
 * choices made for them (category, cab type, package, coupon, ride-later time, who rides).
 * One instance lives in RemoteRequests; screens read and write it as the user goes along.
 * Several screens name the same place differently (pickupLocation, pickup, ...): those names
 * read and write the one place.
 */
class BookingState {
    var pickupDetails: LocationDetails = LocationDetails()
    var dropOffDetails: LocationDetails = LocationDetails()
    var stopDetails: LocationDetails = LocationDetails()

    var pickupLocation: LocationDetails
        get() = pickupDetails
        set(value) { pickupDetails = value }
    var pickup: LocationDetails
        get() = pickupDetails
        set(value) { pickupDetails = value }
    var dropOffLocation: LocationDetails
        get() = dropOffDetails
        set(value) { dropOffDetails = value }
    var dropLocation: LocationDetails
        get() = dropOffDetails
        set(value) { dropOffDetails = value }
    var drop: LocationDetails
        get() = dropOffDetails
        set(value) { dropOffDetails = value }
    var dropOff: LocationDetails
        get() = dropOffDetails
        set(value) { dropOffDetails = value }
    var stopLocation: LocationDetails
        get() = stopDetails
        set(value) { stopDetails = value }
    var stop: LocationDetails
        get() = stopDetails
        set(value) { stopDetails = value }
    var pickupAddress: LocationDetails
        get() = pickupDetails
        set(value) { pickupDetails = value }
    var dropOffAddress: LocationDetails
        get() = dropOffDetails
        set(value) { dropOffDetails = value }
    var stopAddress: LocationDetails
        get() = stopDetails
        set(value) { stopDetails = value }

    var activeAddressType: AddressType? = null
    var addressType: AddressType?
        get() = activeAddressType
        set(value) { activeAddressType = value }

    /** The place of the address type being edited. */
    val locationDetails: LocationDetails
        get() = when (activeAddressType) {
            AddressType.DROPOFF -> dropOffDetails
            AddressType.STOP -> stopDetails
            else -> pickupDetails
        }
    var currentAddress: LocationDetails
        get() = locationDetails
        set(value) {
            when (activeAddressType) {
                AddressType.DROPOFF -> dropOffDetails = value
                AddressType.STOP -> stopDetails = value
                else -> pickupDetails = value
            }
        }
    var previousAddress: LocationDetails? = null
    var isNoServiceAreaAccepted: Boolean = false

    /** The trip's located pickup, and its located stop and drop-off: route fares are shown while there are any. */
    val pickupLocations: List<*> get() = listOf(pickupDetails).filter { !it.latitude.isNullOrBlank() }
    val dropLocations: List<*> get() = listOf(stopDetails, dropOffDetails).filter { !it.latitude.isNullOrBlank() }
    var stopPoints: List<Int>? = null
    @JvmField
    var resetRequired: Boolean = false
    var isOutstationPickUpDrop: Boolean = false

    var currentCity: String? = null
    var pickupCityName: String? = null
    var cityId: Int? = null
    var regionId: String? = null
    var moduleTraversal: String? = null
    /** The place search screen sends moduleTraversal as the validation's cab type under this name. */
    var pricingType: String?
        get() = moduleTraversal
        set(value) { moduleTraversal = value }
    var googleToken: String? = null
    var isSpecialLocationConfirmed: Boolean = false
    var polygonAlertShown: Boolean = false

    /** The booking type picked on the home screen (its package type slug), as the view models read it. */
    var selectedCategory: String?
        get() = selectedBookingType
        set(value) { selectedBookingType = value }
    var selectedBookingType: String? = null
    var bookingType: String? = null
    var bookingMode: String? = null
    var tripTypeCode: String? = null
    var rideType: String? = null
    var confirmRequired: Boolean = false
    var isInitialized: Boolean = false
    var retryCount: Int = 0
    var requestStatuses: Map<String, String>? = null

    var cabTypeId: Int? = null
    var cabTypeIdValue: Int? = null
    var cabTypeIds: List<Any?>? = null
    var eligibleCabTypeIds: List<Any?>? = null
    var isCabTypeEligible: Boolean = false
    var isDefaultCabSelection: Boolean = true
    /** The applied coupon code, as the booking request and the coupon sheet read it (when it fits the cab type). */
    var selectedCabTypeFilter: String?
        get() = promoCode
        set(value) { promoCode = value }
    var cabType: String? = null
    @JvmField var cabTypeName: String? = null
    var cabsDetail: RTCabsDetail? = null
    @JvmField var infoAlert: RTInfoAlert? = null
    /** The outstation packages reply: whether the trip may be booked, the packages' inclusions, the reply itself. */
    var isBookingAllowed: Boolean = true
    var inclusionsExclusions: List<String>? = null
    var outstationPackagesResponse: Any? = null
    var isDropOffRequired: Boolean? = null
    var serviceId: String? = null

    var packageId: String? = null
    var packageName: String? = null
    var packageSlug: String? = null
    var packageConfirmed: Boolean = false
    var skipRentalPackages: Boolean = false
    var rentalId: Int? = null
    var rentalPackageId: Int? = null
    var rentalFareId: Int? = null
    var selectedRentalFareId: Int? = null
    var rentalFareResponse: Any? = null
    /** Route fares by cab type of the last route-fare reply (saved with the flow id after a booking). */
    var routeFareDetailsMap: Map<String, RTRouteFareDetails>? = null
    /** The rental package of a rental trip; null for a local trip. */
    var rental: Any? = null
    /** Set once a booking is confirmed; locked keeps the flow from being edited afterwards. */
    var submitted: Boolean = false
    var locked: Boolean = false
    @JvmField var fareId: Int? = null
    @JvmField var selectedFareId: Int? = null
    var extraList: List<Int>? = null
    var extraInfo: String? = null
    var outstationCab: Any? = null
    var outstationPackageFareSlotId: Int? = null
    var pickupDateTime: String? = null
    var returnDateTime: String? = null
    var rideLaterTime: String? = null
    var scheduledTime: String? = null

    @JvmField var couponCode: String? = null
    var promoCode: String? = null
    @JvmField var couponCabTypeIds: List<Any?>? = null
    var couponCount: Int = 0
    var isCouponApplied: Boolean = false
    var hasCouponApplied: Boolean = false
    var showPaymentLayout: Boolean = true
    var defaultPaymentMode: String? = null
    var savedPaymentMode: String? = null

    var bookingFor: String? = null
    var otherContactPerson: String? = null
    var otherName: String? = null
    var otherPhone: String? = null
}
