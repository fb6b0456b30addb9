/*
 * Wraps a listener in a Retrofit callback whose integer type fixes both the error key given to
 * BaseRetrofitCallback and the success handling. Public constructors set that pair for one
 * listener kind each, while the ClickListener overload derives the key from the number. On
 * success, types 1 and 3 first store session data in UserSession, then every type hands the body
 * to the listener.
 */
package api

import account.AccountActionListener
import auth.AuthResultListener
import app.network.BaseRetrofitCallback
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import c8.TaggedCallback
import listener.ClickListener
import otp.ResendOtpListener
import results.SilentResultListener
import retrofit2.Response
import app.booking3.UserSession

class AuthCallback private constructor(
    val type: Int,
    val callback: ClickListener,
    message: String?
) : BaseRetrofitCallback(
    message,
    callback
) {

    /**
     * Only this constructor passes a null message to the base class.
     */
    constructor(callback: SilentResultListener) : this(5, callback, null)

    constructor(callback: AuthResultListener) : this(0, callback, "error_login")

    // The unused marker parameter only tells this overload apart from the login one.
    constructor(callback: AuthResultListener, marker: Byte) :
        this(1, callback, "error_signup_verify_otp")

    constructor(callback: ResendOtpListener) : this(4, callback, "error_resend_otp")

    constructor(callback: TaggedCallback) : this(3, callback, "error_profile_preview")

    constructor(callback: AccountActionListener) : this(2, callback, "error_logout")

    /**
     * Numbers other than 1, 4 and 7 get the device-token key; for example, type 6 yields
     * "error_update_device_token".
     */
    constructor(callback: ClickListener, type: Int) : this(
        type, callback, when (type) {
            1 -> "error_signup_verify_otp"
            4 -> "error_resend_otp"
            7 -> "error_update_sos_phone"
            else -> "error_update_device_token"
        }
    )

    override fun onSuccess(response: Response<*>) {
        when (type) {
            0 -> callback.onSuccess(response.body())
            1 -> {
                // Saving comes before the listener call, so the listener sees the new session; a
                // body that is not an RTProfileUpdateResponse makes the cast throw first.
                UserSession.saveTokens(response)
                UserSession.saveUser(
                    (response.body() as RTProfileUpdateResponse).user
                )
                callback.onSuccess(response.body())
            }
            2 -> callback.onSuccess(response.body())
            3 -> {
                UserSession.saveUser(response.body() as RTUserResponse)
                callback.onSuccess(response.body())
            }
            4 -> callback.onSuccess(response.body())
            5 -> callback.onSuccess(response.body())
            else -> callback.onSuccess(response.body())
        }
    }
}
