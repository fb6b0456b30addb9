/*
 * Holds the profile fields sent for an update, and Gson writes each property under the snake_case
 * key in its annotation, so dateOfBirth goes out as date_of_birth.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTProfileUpdateRequest(
    @field:JsonField("name") var name: String?,
    @field:JsonField("gender") var gender: String?,
    @field:JsonField("phone") var phone: String?,
    @field:JsonField("email") var email: String?,
    @field:JsonField("date_of_birth") var dateOfBirth: String?,
    @field:JsonField("sos_phone") var sosPhone: String?
){
    /**
     * Prints all six fields, phone and email included, in the same Name(field=value) form a data
     * class generates.
     */
    override fun toString(): String {
        return "RTProfileUpdateRequest(name=$name, gender=$gender, phone=$phone, email=$email, dateOfBirth=$dateOfBirth, sosPhone=$sosPhone)"
    }
}
