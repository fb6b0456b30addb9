/*
 * Wraps the version status object read from the "version_status" key, left null if the key is
 * missing.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTAppVersionStatusResponse(
    @SerializedName("version_status")
    var versionStatus: RTVersionStatus? = null,
)
