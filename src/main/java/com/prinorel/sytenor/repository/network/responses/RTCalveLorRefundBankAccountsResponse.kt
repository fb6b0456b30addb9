/*
 * Wraps one page of refund bank accounts with a status, a message, and the current, previous and
 * next page URLs read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalveLorRefundBankAccountsResponse(
    @b_2("status") var status: String? = null,
    @b_2("message") var message: String? = null,
    @b_2("bank_accounts") var bankAccounts: List<RTCalveLorRefundBankAccounts>? = null,
    @b_2("current_url") var currentUrl: String?,
    @b_2("previous_url") var previousUrl: String?,
    @b_2("next_url") var nextUrl: String?)
