/*
 * Carries the refund charge table, a display note and the minimum and maximum withdraw amounts
 * parsed from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalveLorRefundTransactionChargesResponse( @b_2("display_note") val displayNote: String?,
                                                        @b_2("transaction_charges") val transactionCharges: List<RTCalveLorRefundtransactionCharges>? = null,
                                                        @b_2("min_withdraw_amount") val minWithdrawAmount: Double? = 0.0,
                                                        @b_2("max_withdraw_amount") val maxWithdrawAmount: Double? = 0.0)
