/*
 * Request body that sends the same tracking context as the other event requests (platform,
 * version, flow, session, user, city, cab type) together with fare data typed with classes from
 * the responses package, so parts of a fare response can be placed in the body as they are.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTLocationOverride
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTPackageBookingActionDetails
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRouteFare
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to null, and with Gson's default settings null fields are left out of the
 * JSON; commonRouteFareError goes out under the key common_error, and each element of
 * additionalFareDetails, typed List<Any?>, is serialized by its runtime class.
 */
data class RTCheckFarePopupRequest(
    @field:JsonField("platform")
    val platform: String? = null,
    @field:JsonField("app_version")
    val appVersion: String? = null,
    @field:JsonField("flow_id")
    val flowId: String? = null,
    @field:JsonField("session_id")
    val sessionId: String? = null,
    @field:JsonField("event_name")
    val eventName: String? = null,
    @field:JsonField("user_id")
    val userId: Int? = null,

    @field:JsonField("city_id")
    val cityId: Int? = null,
    @field:JsonField("previous_flow_id")
    val previousFlowId: String? = null,
    @field:JsonField("cab_type_id")
    val cabTypeId: Int? = null,


    @field:JsonField("common_error")
    val commonRouteFareError: RTCommonMessageResponse? = null,
    @field:JsonField("fare")
    val fare: RTRouteFare? = null,
    @field:JsonField("dynamic_surge")
    val dynamicSurge: Double? = null,
    @field:JsonField("additional_fare_details")
    val additionalFareDetails: List<Any?>? = null,
    @field:JsonField("rental_fares")
    val rentalFares: List<RTRentalFare>? = null,

    @field:JsonField("minimum_amount_for_calvelor")
    val minimumAmountForCalvelor: Int? = null,
    @field:JsonField("outstation_packages")
    val outstationPackages: List<RTOutstationPackages>? = null,
    @field:JsonField("location_override")
    val locationOverride: RTLocationOverride? = null,
    @field:JsonField("outstation_details")
    val outstationDetails: RTPackageBookingActionDetails? = null,
)
