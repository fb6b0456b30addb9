/*
 * Adapts a ClickListener to BaseRetrofitCallback, pairing a numeric code with the error key passed
 * to the base. Most constructors fix both for one listener kind, while the ClickListener overloads
 * take the code from the caller and pick the key by marker type or by the code. onSuccess forwards
 * the body unchanged for every code, so the code matters only through the key chosen at
 * construction.
 */
package api

import account.AccountActionListener
import auth.AuthResultListener
import bank.BankAccountListener
import app.network.BaseRetrofitCallback
import bank.BankAccountsListener
import c8.TaggedCallback
import details.DetailsResultListener
import listener.ClickListener
import profile.DeleteAccountListener
import retrofit2.Response
import support.ReportProblemListener
import support.SubmitIssuesListener

/**
 * The code is stored, and the message goes only to the base class.
 */
class ErrorCallback private constructor(
    val callback: ClickListener,
    val code: Int,
    message: String?
) : BaseRetrofitCallback(
    message,
    callback
) {

    // The unused marker parameters only tell apart overloads that report different error keys.
    constructor(code: Int, callback: ClickListener, marker: Boolean) :
        this(callback, code, "error_get_help_topics")

    /**
     * The Byte marker is the form CheckoutRequests uses, with code 3.
     */
    constructor(callback: ClickListener, code: Int, marker: Byte) :
        this(callback, code, "error_get_issues")

    constructor(callback: ClickListener, code: Int, marker: Char) :
        this(callback, code, "error_get_support_tickets")

    /**
     * The Int marker gives a null message whatever the code; PaymentRequests and PaytmRequests use
     * it for codes 14, 15, 16 and 20.
     */
    constructor(callback: ClickListener, code: Int, marker: Int) :
        this(callback, code, null)

    constructor(callback: ReportProblemListener) :
        this(callback, 27, "error_report_problem")

    /**
     * The Byte marker separates this code-25 overload from the code-22 TaggedCallback one below.
     */
    constructor(callback: TaggedCallback, marker: Byte) :
        this(callback, 25, "error_get_red_wallet_transaction_charges")

    /**
     * Only 17, 18 and 19 have their own keys; any other code, such as 13 from PaymentRequests,
     * gets "error_payment_details".
     */
    constructor(callback: ClickListener, code: Int) : this(
        callback, code, when (code) {
            17 -> "error_paytm_delete"
            18 -> "error_paytm_load_money"
            19 -> "error_paytm_config"
            else -> "error_payment_details"
        }
    )

    constructor(callback: BankAccountsListener) :
        this(callback, 23, "error_refund_active_bank_accounts")

    constructor(callback: TaggedCallback) :
        this(callback, 22, "error_refund_delete_bank_account")

    /**
     * The Byte marker again: this DetailsResultListener overload takes code 12, and the unmarked
     * one takes code 7.
     */
    constructor(callback: DetailsResultListener, marker: Byte) :
        this(callback, 12, "error_change_default_payment_mode")

    constructor(callback: BankAccountListener) :
        this(callback, 21, "error_create_bank_account")

    constructor(callback: AccountActionListener) :
        this(callback, 26, "error_refund_amount")

    constructor(callback: SubmitIssuesListener) :
        this(callback, 9, "error_submit_issues")

    constructor(callback: DetailsResultListener) :
        this(callback, 7, "error_get_ticket_details")

    constructor(callback: DeleteAccountListener) :
        this(callback, 28, "error_delete_account")

    constructor(callback: AuthResultListener) :
        this(callback, 29, "error_get_server_maintenance_status")

    /**
     * Every branch, including else, makes the same call, so a new code needs no branch here; its
     * behaviour comes only from the constructor.
     */
    override fun onSuccess(response: Response<*>) {
        when (code) {
            0 -> callback.onSuccess(response.body())
            1 -> callback.onSuccess(response.body())
            2 -> callback.onSuccess(response.body())
            3 -> callback.onSuccess(response.body())
            4 -> callback.onSuccess(response.body())
            5 -> callback.onSuccess(response.body())
            6 -> callback.onSuccess(response.body())
            7 -> callback.onSuccess(response.body())
            8 -> callback.onSuccess(response.body())
            9 -> callback.onSuccess(response.body())
            10 -> callback.onSuccess(response.body())
            11 -> callback.onSuccess(response.body())
            12 -> callback.onSuccess(response.body())
            13 -> callback.onSuccess(response.body())
            14 -> callback.onSuccess(response.body())
            15 -> callback.onSuccess(response.body())
            16 -> callback.onSuccess(response.body())
            17 -> callback.onSuccess(response.body())
            18 -> callback.onSuccess(response.body())
            19 -> callback.onSuccess(response.body())
            20 -> callback.onSuccess(response.body())
            21 -> callback.onSuccess(response.body())
            22 -> callback.onSuccess(response.body())
            23 -> callback.onSuccess(response.body())
            24 -> callback.onSuccess(response.body())
            25 -> callback.onSuccess(response.body())
            26 -> callback.onSuccess(response.body())
            27 -> callback.onSuccess(response.body())
            28 -> callback.onSuccess(response.body())
            else -> callback.onSuccess(response.body())
        }
    }
}
