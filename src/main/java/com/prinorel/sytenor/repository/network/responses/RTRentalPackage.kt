package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTRentalPackage(@SerializedName("id") var id : Int? = null,
                           @SerializedName("base_hours") var baseHours : Int? = null,
                           @SerializedName("base_kms") var baseKms : Int? = null,
                           @SerializedName("slug") var slug : String? = null,
                           @JvmField var isSelected : Boolean)
{
    /** Hours included in the package: the package list formats it with the hours plural (2131820547). */
    val distance: Int? get() = baseHours

    /** Kilometres included in the package: the package list formats it with the kilometre plural (2131820548). */
    val duration: Int? get() = baseKms
}
