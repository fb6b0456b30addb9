/*
 * Holds only an RTUploadDetailsError detail, with no message field; null by default.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAwsS3UploadDetailsErrorResponse(

    @b_2("error")
    val error: RTUploadDetailsError? = null

)
