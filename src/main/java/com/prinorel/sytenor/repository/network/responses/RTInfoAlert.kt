/*
 * Describes an alert with a title, a description and two buttons, each given a title and a type
 * string.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Properties are mutable and have no defaults, so code that builds one must pass all six values.
 */
data class RTInfoAlert(
    @field:JsonField("title") var title: String?,
    @field:JsonField("description") var description: String?,
    @field:JsonField("action_button_title") var actionButtonTitle: String?,
    @field:JsonField("action_button_type") var actionButtonType: String?,
    @field:JsonField("cancel_button_title") var cancelButtonTitle: String?,
    @field:JsonField("cancel_button_type") var cancelButtonType: String?
)
