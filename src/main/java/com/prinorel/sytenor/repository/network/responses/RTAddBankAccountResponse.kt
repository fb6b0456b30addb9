/*
 * Wraps the reply to an add-bank-account call as Gson fills it: status and message strings plus a
 * nested RTBankAccount under bank_account. Only message is exposed through a getter.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

class RTAddBankAccountResponse(
    @field:JsonField("status")
    private var status: String? = null,

    @field:JsonField("message")
    private var message: String? = null,

    @field:JsonField("bank_account")
    private var bankAccount: RTBankAccount? = null
) {
    fun getMessage(): String? = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RTAddBankAccountResponse) return false

        if (status != other.status) return false
        if (message != other.message) return false
        // Delegates to RTBankAccount's own equals, so equality here goes only as deep as that
        // class defines it, and hashCode likewise calls its hashCode.
        if (bankAccount != other.bankAccount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = result * 31 + (message?.hashCode() ?: 0)
        result = result * 31 + (bankAccount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RTAddBankAccountResponse(status=$status, message=$message, bankAccount=$bankAccount)"
}
