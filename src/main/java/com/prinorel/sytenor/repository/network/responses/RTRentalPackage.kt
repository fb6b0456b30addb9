package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTRentalPackage(@SerializedName("id") var id : Int? = null,
                           @SerializedName("base_hours") var baseHours : Int? = null,
                           @SerializedName("base_kms") var baseKms : Int? = null,
                           @SerializedName("slug") var slug : String? = null,
                           @JvmField var isSelected : Boolean)
{
    /** Kilometres included in the package. */
    val distance: Int? get() = baseKms

    /** Hours included in the package. */
    val duration: Int? get() = baseHours
}
