/*
 * Holds a polyline's points string from JSON, null when that key is missing.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTOverviewPolyline(
	@SerializedName("points")
	val points: String? = null
)
