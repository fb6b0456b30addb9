/*
 * Bundles a flow id and the previous flow id with the chosen cab type, city and fare details for
 * saving. Only the two flow ids have SerializedName keys, so with default field naming Gson writes
 * the other properties under their Kotlin names.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import com.google.gson.annotations.SerializedName as b_2

data class RTSaveFlowIdDetailsRequest(
    @b_2("flow_id") private var flowId: String? = null,
    @b_2("previous_flow_id") private var previousFlowId: String? = null,
    val selectedCabType: String? = null,
    val cityId: Int? = null,
    val routeFareDetails: Map<String, RTRouteFareDetails>? = null,
    val rentalFareDetails: RTRentalFareResponse? = null
){
    override fun toString(): String {
        return "RTSaveFlowIdDetailsRequest(" +
                "flowId=$flowId, " +
                "previousFlowId=$previousFlowId, " +
                "selectedCabType=$selectedCabType, " +
                "cityId=$cityId, " +
                "routeFareDetails=$routeFareDetails, " +
                "rentalFareDetails=$rentalFareDetails" +
                ")"
    }

    /**
     * The flow ids are private vars with no setters, so these getters are their only outside read
     * path and nothing outside the class can reassign them.
     */
    fun getFlowId(): String? {
        return flowId
    }

    fun getPreviousFlowId(): String? {
        return previousFlowId
    }
}
