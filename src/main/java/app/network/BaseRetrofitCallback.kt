/*
 * Implements a Retrofit callback and a Glide ModelLoaderFactory, and also wraps menu items and
 * registers a broadcast receiver, all through two untyped fields whose meaning depends on the
 * constructor used. For a failed HTTP response, the error key held in target picks a parser, the
 * parsed message ids replace the shared ErrorMessages.errorMessageList, the ClickListener in
 * listener receives that list, and onResponseReceived runs last. A successful response goes only
 * to the subclass's onSuccess. On the Glide path, target is the data Class and listener a Context.
 * For menus, target becomes a wrapper cache. For broadcasts, target is the host and listener the
 * live receiver, and registerReceiver always unregisters before it registers.
 */
package app.network

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader
import com.prinorel.sytenor.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.core.AppContainer
import errors.ErrorMessages
import app.network.errors.ErrorResponseParser
import receiver.CallbackReceiver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.text.TextHelpers
import listener.ClickListener
import java.io.File
import java.net.UnknownHostException

/**
 * Subclasses supply onSuccess and may override the open hooks; every other method casts listener
 * and target to the type its own path expects, and a wrong cast throws ClassCastException.
 */
abstract class BaseRetrofitCallback : Callback<Any?>, ModelLoaderFactory<Uri, Any> {

    /**
     * Holds a ClickListener on the Retrofit path, a Context on the Glide and menu paths, or the
     * current CallbackReceiver on the broadcast path.
     */
    @JvmField
    var listener: Any? = null

    /**
     * Holds the error key String, the Glide data Class, the SimpleArrayMap menu cache, or the
     * AppCompatDelegateHost, depending on the path in use.
     */
    @JvmField
    var target: Any? = null

    /**
     * Retrofit path: errorType selects the parser branch in onResponse, and a null errorType
     * reaches the generic fallback there.
     */
    constructor(errorType: String?, viewModelCallback: ClickListener?) {
        this.listener = viewModelCallback
        this.target = errorType
    }

    /**
     * Leaves target null, so wrapMenuItem can create its cache map in that field on first use.
     */
    constructor(context: Context) {
        listener = context
    }

    /**
     * Glide path: the Class given here becomes the data class in build, and the context feeds the
     * media-store loader factories.
     */
    constructor(context: Context, listener: Class<*>?) {
        this.listener = context
        target = listener
    }

    /**
     * Broadcast path: listener starts null, so registerReceiver creates the receiver itself.
     */
    constructor(context: AppCompatDelegateHost) {
        target = context
    }

    /**
     * The default filter has no actions, which makes registerReceiver return without registering;
     * subclasses add actions to enable it.
     */
    open fun createIntentFilter(): IntentFilter = IntentFilter()

    /**
     * Hook that runs only for unsuccessful responses, after the listener has already received
     * onErrors.
     */
    open fun onResponseReceived(response: Response<*>) {}

    open fun bindViews() {}

    /**
     * Retrofit's isSuccessful means a status code in the range 200 to 299. Any other code takes
     * the error path, which reports to the listener and then calls onResponseReceived.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            onSuccess(response)
        } else {
            // The cast comes before any parsing, so a listener that is not a ClickListener fails
            // here even when the response has no error body.
            val listener = (listener as ClickListener)
            // The shared static list is replaced with a fresh empty one before parsing, so
            // messages left from an earlier failed call never appear in this report.
            ErrorMessages.errorMessageList = ArrayList()
            // With no error body, parsing is skipped and the listener still receives the fresh
            // empty list.
            if (response.errorBody() != null) {
                // A key that matches no branch, or a null key, falls to the else branch, which
                // adds only R.string.error_common.
                val data = target as String?
                try {
                    // Each branch assigns the list its parser returns, replacing the fresh list
                    // rather than appending to it; only the else branch and the catch block
                    // append.
                    when (data) {
                        "error_share_booking_route" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.shareBookingRouteErrors(response)
                        }
                        "error_coupons" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.couponsErrors(response)
                        }
                        "error_refund_delete_bank_account" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.refundBankAccountDeleteErrors(response)
                        }
                        "error_create_bank_account" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.addBankAccountErrors(response)
                        }
                        "error_rating_questions" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.ratingQuestionsErrors(response)
                        }
                        "error_paytm_load_money" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.paytmLoadMoneyErrors(response)
                        }
                        "error_get_ticket_details" -> {
                            // Keys without a dedicated parser share commonErrors, as do support
                            // tickets, profile preview, logout, help topics, delete account,
                            // maintenance status and ride-now booking details below.
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_get_smartlook_status" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.smartlookStatusErrors(response)
                        }
                        "error_get_ride_now_cancel_reasons" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_get_packages" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.rentalPackagesErrors(response)
                        }
                        "error_cancel_ride_now_booking" -> {
                            // Uses the same parser as error_cancel_booking, so both cancel flows
                            // produce the same message set.
                            ErrorMessages.errorMessageList = ErrorResponseParser.bookingCancelErrors(response)
                        }
                        "error_out_station" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.outstationErrors(response)
                        }
                        "error_get_aws_s3_upload_details" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.awsS3UploadDetailsErrors(response)
                        }
                        "error_change_default_payment_mode" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.defaultPaymentChangeModeErrors(response)
                        }
                        "error_login" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.loginErrors(response)
                        }
                        "error_forgot_password_verify_otp" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.forgotPasswordVerifyOTPErrors(response)
                        }
                        "error_add_favourite_location" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.addFavouriteLocationErrors(response)
                        }
                        "error_get_issues" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.issuesErrors(response)
                        }
                        "error_get_help_and_support" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.helpAndSupportErrors(response)
                        }
                        "error_update_rating" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.ratingUpdateErrors(response)
                        }
                        "error_get_red_wallet_transaction_charges" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.calveLorTransactionChargesErrors(response)
                        }
                        "error_get_support_tickets" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_paytm_config" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.updatePaytmDetailsErrors(response)
                        }
                        "error_paytm_delete" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.paytmWalletDeleteErrors(response)
                        }
                        "error_submit_call_request" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.callRequestErrors(response)
                        }
                        "error_outstation_places" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.outstationPlacesErrors(response)
                        }
                        "error_update_running_booking_payment" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.bookingPaymentUpdateErrors(response)
                        }
                        "error_distance_matrix" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.distanceMatrixErrors(response)
                        }
                        "error_send_sos_alert" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.sosAlertErrors(response)
                        }
                        "error_profile_preview" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_add_booking_notes" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.addNotesForDriverErrors(response)
                        }
                        "error_refund_amount" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.refundAmountErrors(response)
                        }
                        "error_logout" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_get_help_topics" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_delete_account" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_send_invoice" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.invoiceSendErrors(response)
                        }
                        "error_signup" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.signUpErrors(response)
                        }
                        "error_signup_verify_otp" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.signUpVerifyOTPErrors(response)
                        }
                        "error_get_cancel_reasons" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.cancelReasonsErrors(response)
                        }
                        "error_profile_update" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.profileUpdateErrors(response)
                        }
                        "error_booking_details" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.bookingDetailsErrors(response)
                        }
                        "error_submit_issues" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.submitComplaintErrors(response)
                        }
                        "error_delete_favourite_location" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.favouriteLocationDeleteErrors(response)
                        }
                        "error_reset_password" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.passwordResetErrors(response)
                        }
                        "error_forgot_password" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.forgotPasswordErrors(response)
                        }
                        "error_get_rental_fares" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.rentalFaresErrors(response)
                        }
                        "error_near_by_cabs" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.nearByCabsErrors(response)
                        }
                        "error_resend_otp" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.resendOTPErrors(response)
                        }
                        "error_payment_details" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.paymentDetailsErrors(response)
                        }
                        "error_get_server_maintenance_status" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_report_problem" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.reportProblemErrors(response)
                        }
                        "error_update_drop_off_location" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.dropOffLocationUpdateErrors(response)
                        }
                        "error_change_password" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.changePasswordErrors(response)
                        }
                        "error_confirm_booking" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.bookingConfirmErrors(response)
                        }
                        "error_cancel_booking" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.bookingCancelErrors(response)
                        }
                        "error_sync" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.syncErrors(response)
                        }
                        "error_refund_active_bank_accounts" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.refundActiveBankAccountsErrors(response)
                        }
                        "error_near_by_local_cabs" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.nearByLocalCabsErrors(response)
                        }
                        "error_get_ride_now_booking_details" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.commonErrors(response)
                        }
                        "error_update_sos_phone" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.sosUpdateErrors(response)
                        }
                        "error_update_device_token" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.updateDeviceTokenErrors(response)
                        }
                        "error_get_call_request_reasons" -> {
                            ErrorMessages.errorMessageList = ErrorResponseParser.callRequestReasonsErrors(response)
                        }
                        else -> ErrorMessages.errorMessageList.add(R.string.error_common)
                    }
                } catch (e: Exception) {
                    // Any exception from a parser lands here before the list was reassigned, so
                    // the list is still the fresh empty one. It then receives exactly one generic
                    // entry, and the listener always gets at least one message after a failed
                    // parse.
                    val message = TextHelpers.concatNamed(
                        "getApiErrorMessage: Caught Exception: ",
                        e.message,
                        "message"
                    )

                    // Queue the exception as a non-fatal crash report
                    val crashHandler: FirebaseCrashlytics? = AppContainer.get().crashlytics
                    // When the container has no Crashlytics instance, the exception is only
                    // written to the log.
                    if (crashHandler != null) {
                        crashHandler.recordException(e)
                    }

                    Log.e("a", message)
                    ErrorMessages.errorMessageList.add(R.string.error_common)
                }
            }

            // Runs for every non-2xx response, whether parsing succeeded, failed, or was skipped
            // for lack of a body.
            listener.onErrors(ErrorMessages.errorMessageList)

            // Runs after onErrors, so an override sees the listener already notified and
            // ErrorMessages.errorMessageList already filled.
            onResponseReceived(response)
        }
    }

    /**
     * Transport failures such as no network or timeouts arrive here instead of onResponse. A
     * cancelled call reports nothing; an UnknownHostException becomes a readable message, and
     * every other failure passes null to onError.
     */
    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        if (!call.isCanceled) {
            (listener as ClickListener).onError(
                when (throwable) {
                    is UnknownHostException -> "Unable to reach server"
                    else -> null
                }
            )
        }
    }

    /**
     * Requires the two-argument constructor, because target must be the data Class and listener a
     * Context, or the casts throw ClassCastException.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, Any> {
        val dataClass = target as Class<Any>
        val fileLoader = multiFactory.build(
            File::class.java,
            dataClass
        )
        val uriLoader = multiFactory.build(
            Uri::class.java,
            dataClass
        )
        // Glide's loader is built through its public factories (its constructor is package-private)
        val factory: ModelLoaderFactory<Uri, *> = if (dataClass == ParcelFileDescriptor::class.java) {
            // ParcelFileDescriptor selects the file-descriptor factory, and every other data
            // class, for example InputStream, takes the input-stream factory below.
            QMediaStoreUriLoader.FileDescriptorFactory(listener as Context)
        } else {
            QMediaStoreUriLoader.InputStreamFactory(listener as Context)
        }
        // The chosen factory builds the real loader from the same multiFactory; the unchecked cast
        // holds because the factory was picked to match dataClass.
        return factory.build(multiFactory) as ModelLoader<Uri, Any>
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun teardown() {}

    /**
     * Receives only responses whose status code is in the 2xx range; error responses never reach
     * it.
     */
    abstract fun onSuccess(response: Response<*>)

    /**
     * Defaults to 0; subclasses override it when they need a distinct code.
     */
    open val requestCode: Int = 0

    /**
     * Items that are not SupportMenuItem pass through unchanged. For a SupportMenuItem, the
     * wrapper is cached in target, so repeat calls with the same item return the same
     * MenuItemWrapperICS.
     */
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        return if (item is SupportMenuItem) {
            // The map is created lazily; if target already holds something else, such as the error
            // key String, the cast below throws.
            if (target == null) {
                target = SimpleArrayMap<SupportMenuItem, MenuItem?>()
            }
            val target = target as SimpleArrayMap<SupportMenuItem, MenuItem?>
            var menuItem =
                target.getOrDefault(item, null)
            // A new wrapper needs a Context, so listener must hold one whenever an uncached item
            // arrives.
            if (menuItem == null) {
                menuItem = MenuItemWrapperICS(
                    (listener as Context),
                    item
                )
                target.put(item, menuItem)
            }
            menuItem
        } else {
            item
        }
    }

    /**
     * Unregisters first, so repeated calls never leave two registrations active. If the filter has
     * no actions, the method returns with nothing registered.
     */
    open fun registerReceiver() {
        unregisterReceiver()
        val intentFilter = createIntentFilter()
        if (intentFilter.countActions() == 0) {
            return
        }
        // After unregisterReceiver, listener is always null, so every call that gets this far
        // creates and stores a new CallbackReceiver.
        if (listener == null) {
            listener = CallbackReceiver(this, 10)
        }
        (target as AppCompatDelegateHost).context.registerReceiver(
            (listener as CallbackReceiver),
            intentFilter
        )
    }

    /**
     * Does nothing when no receiver is stored. Otherwise it unregisters the receiver and swallows
     * the IllegalArgumentException Android throws for a receiver it no longer has registered.
     */
    open fun unregisterReceiver() {
        val listener = listener as CallbackReceiver?
        if (listener != null) {
            try {
                (target as AppCompatDelegateHost).context.unregisterReceiver(listener)
            } catch (e: IllegalArgumentException) {
                //No op
            }
            // Cleared even when unregistering threw, so the next registerReceiver starts from a
            // null listener.
            this.listener = null
        }
    }
}
