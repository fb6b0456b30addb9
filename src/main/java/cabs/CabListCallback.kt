package cabs

import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail

/** The confirm screen under the cab list (RideListAdapter's cab mode): a cab picked, or its fare details asked for. */
interface CabListCallback {
    fun onLocalCabSelected(cab: RTLocalBookingCabsDetail)

    fun onLocalCabsInfoSelected(cab: RTLocalBookingCabsDetail)
}
