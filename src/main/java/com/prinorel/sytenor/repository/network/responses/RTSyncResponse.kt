/*
 * Describes the settings payload a sync call returns: a city map, polling intervals, alert and
 * booking-flow objects, credentials and session values. Each field is bound to its JSON key
 * through the aliased Gson SerializedName. The class holds no logic; Gson fills an instance from
 * the JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor and
 * Gson starts from these defaults. A key missing from the JSON leaves its field null, except
 * needToFetchAddressComponents, which stays true. Keys of defaultCabTypes must parse as integers.
 * Items in currentBookings come back as Gson's generic maps, lists, strings or numbers.
 */
data class RTSyncResponse(
    @b_2("cities") var cities: Map<String, RTBookingCity>? = null,
    @b_2("sos_phone") var sosPhone: String? = null,
    @b_2("google_credentials") var googleCredentials: GoogleCredentials? = null,
    @b_2("current_bookings") var currentBookings: List<Any>? = null,
    @b_2("last_notification_at") var lastNotificationAt: LastNotificationAt? = null,
    @b_2("nearby_cabs_request_interval") var nearbyCabsRequestInterval: Long? = null,
    @b_2("cab_duration_request_interval") var cabDurationRequestInterval: Long? = null,
    @b_2("cab_location_request_interval") var cabLocationRequestInterval: Long? = null,
    @b_2("time_limit_for_getting_current_location") var timeLimitForGettingCurrentLocation: Long? = null,
    @b_2("nearby_cabs_api_request_delay_time") var nearbyCabsApiRequestDelayTime: Long? = null,
    @b_2("default_cab_types") var defaultCabTypes: Map<Int, String>? = null,
    @b_2("initial_info_alert") var initialInfoAlert: RTInitialInfoAlert? = null,
    @b_2("maximum_favourite_area_coverage") var maximumFavouriteAreaCoverage: Float? = null,
    @b_2("minimum_distance_to_show_book_for_others") var minimumDistanceToShowBookForOthers: Float? = null,
    @b_2("nearby_cabs_request_interval_rental_package") var nearbyCabsRequestIntervalRentalPackage: Long? = null,
    @b_2("need_to_fetch_address_components") val needToFetchAddressComponents: Boolean = true,
    @b_2("user_app_ride_now_booking") var userAppRideNowBooking: RTUserAppRideNowBooking? = null,
    @b_2("current_booking_details_request_interval") var trackBookingsRequestInterval: Long? = null,
    @b_2("analytics_access_token") var analyticsAccessToken: String? = null,
    @b_2("session_id_expiry_time") var sessionIdExpiryTime: Long? = null,
    @b_2("user_id") var userId: Int? = null,
    @b_2("razorpay_payment_key") var razorpayPaymentKey: String? = null,
    @b_2("refresh_interval") var refreshInterval: Long? = null
)
