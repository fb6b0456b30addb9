/*
 * Holds a Paytm wallet response: access token and expiry, mobile number, balance, allowed amount
 * range, flags for offering top-up, linking or removal, and low-balance alert text. Gson maps each
 * JSON key through SerializedName, imported here as b_2.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * When built in Kotlin, omitted amounts default to 0.0 and the alert flag to false. The three
 * enable flags have no default and must be passed, even as null.
 */
data class RTPaytmDetail(
    @b_2("id")
    val id: Int? = null,
    @b_2("user_id")
    val userId: Int? = null,
    @b_2("access_token")
    val accessToken: String? = null,
    @b_2("paytm_mobile_number")
    val paytmMobileNumber: String? = null,
    @b_2("expires")
    val expires: String? = null,
    @b_2("scope")
    val scope: String? = null,
    @b_2("resource_owner_id")
    val resourceOwnerId: String? = null,
    @b_2("status")
    val status: String? = null,
    @b_2("message")
    val message: String? = null,
    @b_2("balance_amount")
    val balanceAmount: Double? = 0.0,
    @b_2("paytm_description")
    val description: String? = null,
    @b_2("min_amount")
    val minAmount: Double? = 0.0,
    @b_2("max_amount")
    val maxAmount: Double? = 0.0,
    @b_2("enable_add_amount")
    val enableAddAmount: Boolean?,
    @b_2("enable_add_paytm")
    val enableAddPaytm: Boolean?,
    @b_2("enable_remove_account")
    val enableRemoveAccount: Boolean?,
    @b_2("can_show_paytm_low_balance_alert")
    var canShowPaytmLowBalanceAlert: Boolean = false,
    @b_2("low_balance_title")
    var lowBalanceTitle: String? = null,
    @b_2("low_balance_alert_text")
    var lowBalanceAlertText: String? = null,
)
