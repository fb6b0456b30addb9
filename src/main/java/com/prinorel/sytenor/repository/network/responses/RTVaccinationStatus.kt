/*
 * Carries a vaccination status parsed from JSON: status text, its slug and a list of file strings,
 * all null when absent.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTVaccinationStatus(@b_2("status") val status: String? = null,
                               @b_2("status_slug") val statusSlug: String? = null,
                               @b_2("files") val files: List<String>? = null)
