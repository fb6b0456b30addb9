/*
 * Holds one outstation package offer that Gson fills from JSON, binding each annotated property to
 * its snake_case key. Fare, cab type and texts arrive in one object; isSelected has no annotation,
 * so it maps to the key isSelected, and it, cabTypeId and otherDetails stay mutable after parsing.
 */
package com.prinorel.sytenor.repository.network.responses

import com.prinorel.sytenor.repository.network.requests.RTEnquiriesOtherDetails
import com.google.gson.annotations.SerializedName

data class RTOutstationPackages(
    @SerializedName("outstation_package_fare_slot_id")
    val outstationPackageFareSlotId: Int,
    @SerializedName("city_id")
    val cityId: Int,
    @SerializedName("cab_type_id")
    var cabTypeId: Int?,
    @SerializedName("cab_type")
    val cabType: String,
    @SerializedName("seat_capacity")
    val seatCapacity: Int?,
    @SerializedName("other_details")
    var otherDetails: RTEnquiriesOtherDetails? = null,
    @SerializedName("fare_details")
    val fareDetails: RTFareDetails,
    @SerializedName("trip_detail_text")
    val tripDetailText: String,
    @SerializedName("description")
    val description: List<String>,
    @SerializedName("empty_km_details")
    val emptyKmDetails: RTEmptyKmDetails? = null,
    @SerializedName("icon_description")
    val iconDescription: String?,
    @SerializedName("features")
    val features: List<RTFeature>?,
    @SerializedName("additional_fare_details")
    val additionalFareDetails: List<Any>? = null,
    var isSelected: Boolean,
    @SerializedName("package_code")
    val packageCode: String? = null,
    @SerializedName("package_info")
    val packageInfo: String? = null,
    @SerializedName("inclusions")
    val inclusions: List<String>? = null
)
{
    /**
     * fare and categoryName are computed aliases of fareDetails and cabType with no backing field,
     * so Gson neither reads nor writes them.
     */
    val fare: RTFareDetails get() = fareDetails

    val categoryName: String get() = cabType
}
