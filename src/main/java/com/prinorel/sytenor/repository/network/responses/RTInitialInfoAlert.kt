/*
 * Holds an alert's title, description, button, poster and type, parsed by Gson, which maps each
 * snake_case JSON key onto its property.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each of the three show_for flags defaults to false, so an absent key reads as false.
 */
data class RTInitialInfoAlert(
    @b_2("title")
    val title: String? = null,
    @b_2("description")
    val description: String? = null,
    @b_2("button")
    val button: String? = null,
    @b_2("show_for_login")
    val showForLogin: Boolean = false,
    @b_2("show_for_landing")
    val showForLanding: Boolean = false,
    @b_2("show_for_background")
    val showForBackground: Boolean = false,
    @b_2("poster")
    val poster: String? = null,
    @b_2("type")
    val type: String? = null
)
