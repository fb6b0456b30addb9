/*
 * Turns the error body of a failed Retrofit Response into a list of messages for display, with one
 * public method per kind of request. Each of those methods follows the same path: a generic helper
 * converts the body into a request-specific RT...ErrorResponse, the method gathers that type's
 * field error lists, concatLists joins them, and addErrorMessages copies every non-null message
 * into an ArrayList<Any>. Two helpers do the conversion: parseClonedErrorBody reads a copy and
 * leaves the body readable, while parseErrorBody converts the body itself. Failures are logged
 * under a prefix for each method, and most methods also record them to crashlytics. No
 * list-returning method gives back an empty list, because the stringGenericUnknown Int fills in
 * when no message was found.
 */
package app.network.errors

import android.util.Log
import app.analytics.concatLists
import app.analytics.isNonEmptyList
import com.google.gson.JsonParser
import app.core.AppContainer
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.error.RTAddBankAccountErrorResponse
import com.prinorel.sytenor.repository.network.error.RTAddFavouriteLocationErrorResponse
import com.prinorel.sytenor.repository.network.error.RTAddNotesErrorResponse
import com.prinorel.sytenor.repository.network.error.RTAwsS3UploadDetailsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTBookingCancelErrorResponse
import com.prinorel.sytenor.repository.network.error.RTBookingDetailsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTCallRequestErrorResponse
import com.prinorel.sytenor.repository.network.error.RTCallRequestReasonsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTCancelReasonsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTChangeDefaultPaymentModeErrorResponse
import com.prinorel.sytenor.repository.network.error.RTChangePasswordErrorResponse
import com.prinorel.sytenor.repository.network.error.RTCommonErrorResponse
import com.prinorel.sytenor.repository.network.error.RTConfirmBookingErrorResponse
import com.prinorel.sytenor.repository.network.error.RTDistanceMatrixErrorResponse
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTForgotPasswordErrorResponse
import com.prinorel.sytenor.repository.network.error.RTForgotPasswordVerifyOTPErrorResponse
import com.prinorel.sytenor.repository.network.error.RTGetCouponsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTIssueErrorResponse
import com.prinorel.sytenor.repository.network.error.RTLoginErrorResponse
import com.prinorel.sytenor.repository.network.error.RTNearByCabsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTNearByLocalCabsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTOutStationAlertErrorResponse
import com.prinorel.sytenor.repository.network.error.RTOutstationPlacesErrorResponse
import com.prinorel.sytenor.repository.network.error.RTPaymentDetailsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTPaymentUpdateErrorResponse
import com.prinorel.sytenor.repository.network.error.RTPaytmConfigurationErrorResponse
import com.prinorel.sytenor.repository.network.error.RTPaytmLoadMoneyErrorResponse
import com.prinorel.sytenor.repository.network.error.RTProfileErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRatingQuestionsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRatingUpdateErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRefundAmountErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRentalFaresErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRentalPackageErrorResponse
import com.prinorel.sytenor.repository.network.error.RTReportProblemErrorResponse
import com.prinorel.sytenor.repository.network.error.RTResendOTPErrorResponse
import com.prinorel.sytenor.repository.network.error.RTResetPasswordErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRouteFareErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSOSAlertErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSendInvoiceErrorResponse
import com.prinorel.sytenor.repository.network.error.RTShareBookingRouteErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSignUpErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSignUpVerifyOTPErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSmartlookStatusErrorResponse
import com.prinorel.sytenor.repository.network.error.RTSubmitIssueErrorResponse
import com.prinorel.sytenor.repository.network.error.RTUpdateDeviceTokenErrorResponse
import com.prinorel.sytenor.repository.network.error.RTUpdateDropOffLocationErrorResponse
import com.prinorel.sytenor.repository.network.error.RTUpdateSOSErrorResponse
import com.prinorel.sytenor.repository.network.error.RTValidateLocationErrorResponse
import java.io.IOException
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import retrofit2.Response

object ErrorResponseParser {
    /**
     * Parses a copy of the body, so the caller's response stays readable after this call. Messages
     * come out in the order the three lists are passed to concatLists: latitude, then longitude,
     * then common. Example: one latitude error with text plus two common errors, one of which has
     * a null message, give a two-element list. A body that is not JSON gives a list holding only
     * stringGenericUnknown.
     */
    @JvmStatic
    fun nearByCabsErrors(response: Response<*>): ArrayList<Any> {
        // Typed Any because it holds either the message values taken from RTErrorResponse entries
        // or the Int fallback. It never holds both, because the fallback is added only when
        // nothing else was.
        val messages = ArrayList<Any>()
        try {
            // parseClonedErrorBody returns null instead of throwing when the body is missing, is
            // not JSON or fails to convert, so a null here just falls through to the fallback
            // below.
            val nearByCabsErrorResponse: RTNearByCabsErrorResponse? =
                parseClonedErrorBody(RTNearByCabsErrorResponse::class.java, response)
            if (nearByCabsErrorResponse != null) {
                // When nearByCabsError is null, nothing is added and the method still returns the
                // single fallback entry.
                val nearByCabsError = nearByCabsErrorResponse.nearByCabsError
                if (nearByCabsError != null) {
                    // Any field list may be null. Turning null into emptyList keeps nulls out of
                    // concatLists and lets an absent field add nothing.
                    val latitudeErrorList = nearByCabsError.latitudeErrorList ?: emptyList()
                    val longitudeErrorList = nearByCabsError.longitudeErrorList ?: emptyList()
                    val commonErrorList = nearByCabsError.commonErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            latitudeErrorList,
                            longitudeErrorList,
                            commonErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from the steps after parsing, such as a field getter or
            // concatLists, because the parse helper already catches its own. The prefix names this
            // method so its log lines can be told apart.
            val message = ErrorResponseParser.LOG_PREFIX_NEAR_BY_CABS + e.message
            // crashlytics may be null. In that case the exception is only written to Log.e below.
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Makes sure the result is never empty. With zero messages, including after a caught
        // exception, the list becomes exactly one stringGenericUnknown entry. Messages added
        // before an exception are kept, and they stop the fallback from being added.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Same cloned-body flow as nearByCabsErrors, but over six field lists. Output follows the
     * concatLists argument order: latitude, longitude, package type slug, city id, common, then
     * the ride-now booking id. Example: two city id errors and one common error, all with text,
     * give three entries, with the two city messages first.
     */
    @JvmStatic
    fun nearByLocalCabsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val nearByLocalCabsErrorResponse: RTNearByLocalCabsErrorResponse? =
                parseClonedErrorBody(
                    RTNearByLocalCabsErrorResponse::class.java,
                    response
                )
            if (nearByLocalCabsErrorResponse != null) {
                val nearByLocalCabsError = nearByLocalCabsErrorResponse.nearByLocalCabsError
                if (nearByLocalCabsError != null) {
                    val latitudeErrorList = nearByLocalCabsError.latitudeErrorList ?: emptyList()
                    val longitudeErrorList = nearByLocalCabsError.longitudeErrorList ?: emptyList()
                    val packageTypeSlugErrorList =
                        nearByLocalCabsError.packageTypeSlugErrorList ?: emptyList()
                    val cityIdErrorList = nearByLocalCabsError.cityIdErrorList ?: emptyList()
                    val commonErrorList = nearByLocalCabsError.commonErrorList ?: emptyList()
                    // Read from userAppRideNowBookingIdErrors and passed last, so its messages
                    // follow even the common ones.
                    val userAppRideNowBookingIdErrorList =
                        nearByLocalCabsError.userAppRideNowBookingIdErrors ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            latitudeErrorList,
                            longitudeErrorList,
                            packageTypeSlugErrorList,
                            cityIdErrorList,
                            commonErrorList,
                            userAppRideNowBookingIdErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Has its own prefix, so a failure here can be told apart in the log from one in
            // nearByCabsErrors.
            val message = ErrorResponseParser.LOG_PREFIX_NEAR_BY_LOCAL_CABS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fires when all six lists were null or empty, when every entry had a null message, or
        // when parsing gave null.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse that, unlike most methods, checks the joined list for emptiness itself.
     * Example: alertError present with all eight lists null gives an empty joined list, so the
     * inner branch adds stringGenericUnknown and the outer check, seeing one element, adds nothing
     * more. If the lists hold entries whose messages are all null, the inner branch calls
     * addErrorMessages, which adds nothing, and the outer check supplies the fallback instead.
     */
    @JvmStatic
    fun outstationErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val outStationAlertErrorResponse: RTOutStationAlertErrorResponse? =
                parseClonedErrorBody(
                    RTOutStationAlertErrorResponse::class.java,
                    rawErrorResponse
                )
            // The ?. chain folds a null parse result and a null alertError into one null check.
            val alertError = outStationAlertErrorResponse?.alertError
            if (alertError != null) {
                val cityIdErrorList = alertError.cityId ?: emptyList()
                val commonErrorList = alertError.commonError ?: emptyList()
                val destinationLatitudeErrorList = alertError.destinationLatitude ?: emptyList()
                val destinationLongitudeErrorList = alertError.destinationLongitude ?: emptyList()
                val pickUpDatetimeErrorList = alertError.pickUpDatetime ?: emptyList()
                val returnByDatetimeErrorList = alertError.returnByDatetime ?: emptyList()
                val sourceLatitudeErrorList = alertError.sourceLatitude ?: emptyList()
                val sourceLongitudeErrorList = alertError.sourceLongitude ?: emptyList()
                // The order here differs from the declarations above. Messages appear as city,
                // common, destination latitude, pick-up time, return-by time, source latitude,
                // destination longitude and finally source longitude.
                val overallErrorList = concatLists(
                    cityIdErrorList,
                    commonErrorList,
                    destinationLatitudeErrorList,
                    pickUpDatetimeErrorList,
                    returnByDatetimeErrorList,
                    sourceLatitudeErrorList,
                    destinationLongitudeErrorList,
                    sourceLongitudeErrorList
                )
                // Empty here means alertError existed but none of its eight fields carried an
                // entry.
                if (overallErrorList.isEmpty()) {
                    messages.add(stringGenericUnknown)
                } else {
                    addErrorMessages(overallErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Any messages added before the exception stay in the list.
            val message = ErrorResponseParser.LOG_PREFIX_OUTSTATION + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds a second fallback only if the inner branch did not already add one, so the result
        // holds it at most once.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Uses parseErrorBody, which converts the original body rather than a copy. Only latitude and
     * longitude errors are read, latitude first. For example, one error of each gives a
     * two-element list in that order.
     */
    @JvmStatic
    fun outstationPlacesErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val outstationPlacesError: RTOutstationPlacesErrorResponse? =
                parseErrorBody(
                    RTOutstationPlacesErrorResponse::class.java,
                    response
                )
            // outstationPlacesError1 is the nested error object. The ?. treats a null outer
            // response the same as a null nested one.
            val outstationPlacesError1 =
                outstationPlacesError?.outstationPlacesError
            if (outstationPlacesError1 != null) {
                val latitudeErrors = outstationPlacesError1.latitudeErrors ?: emptyList()
                val longitudeErrors = outstationPlacesError1.longitudeErrors ?: emptyList()
                // A response with errors in neither list leaves messages empty, so the fallback
                // below takes over.
                addErrorMessages(concatLists(latitudeErrors, longitudeErrors), messages)
            }
        } catch (e: Exception) {
            // The exception message may be null; string concatenation then appends the text null
            // after the prefix.
            val message = ErrorResponseParser.LOG_PREFIX_OUTSTATION_PLACES + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when neither list gave a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over five lists, in the order common, user id, phone, verification code,
     * password. The nested null checks mean that a null response and a null resetPasswordError
     * both leave the list empty and end in the fallback. Example: one verification code message
     * and one password message give exactly those two, code first.
     */
    @JvmStatic
    fun passwordResetErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val resetPasswordErrorResponse: RTResetPasswordErrorResponse? =
                parseErrorBody(
                    RTResetPasswordErrorResponse::class.java,
                    response
                )
            if (resetPasswordErrorResponse != null) {
                val resetPasswordError = resetPasswordErrorResponse.resetPasswordError
                if (resetPasswordError != null) {
                    val commonErrorList = resetPasswordError.commonErrorList ?: emptyList()
                    val userIdErrorList = resetPasswordError.userIdErrorList ?: emptyList()
                    val phoneErrorList = resetPasswordError.phoneErrorList ?: emptyList()
                    // Common errors lead in this method, so general messages are listed before the
                    // field-specific ones.
                    val verificationCodeErrorList =
                        resetPasswordError.verificationCodeErrorList ?: emptyList()
                    val passwordErrorList = resetPasswordError.passwordErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            userIdErrorList,
                            phoneErrorList,
                            verificationCodeErrorList,
                            passwordErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logged with the password reset prefix. The exception is also recorded when
            // crashlytics exists.
            val message = ErrorResponseParser.LOG_PREFIX_PASSWORD_RESET + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Covers a missing body, a non-JSON body and a body with no usable messages alike.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over nine lists of the payment details error, with common errors passed last.
     * Example: a bookingId list with one message and a commonError list with one message give the
     * booking id message first and the common message second.
     */
    @JvmStatic
    fun paymentDetailsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val paymentDetailsErrorResponse: RTPaymentDetailsErrorResponse? =
                parseErrorBody(
                    RTPaymentDetailsErrorResponse::class.java,
                    response
                )
            // The ?. folds a null response and a null nested paymentDetailsError into one check.
            val paymentDetailsError =
                paymentDetailsErrorResponse?.paymentDetailsError
            if (paymentDetailsError != null) {
                // Each of the nine getters is defaulted to emptyList, so any mix of present and
                // absent fields is accepted.
                val paymentApiTypeErrorList =
                    paymentDetailsError.paymentApiType ?: emptyList()
                val cityIdErrorList = paymentDetailsError.cityId ?: emptyList()
                val bookingIdErrorList = paymentDetailsError.bookingId ?: emptyList()
                val packageTypeSlugErrorList =
                    paymentDetailsError.packageTypeSlug ?: emptyList()
                val cabTypesIdErrorList = paymentDetailsError.cabTypesId ?: emptyList()
                val pickUpDateTimeErrorList =
                    paymentDetailsError.pickUpDateTime ?: emptyList()
                val tripTypeErrorList = paymentDetailsError.tripType ?: emptyList()
                val bookingTypeErrorList = paymentDetailsError.bookingType ?: emptyList()
                val commonErrorList = paymentDetailsError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        paymentApiTypeErrorList,
                        cityIdErrorList,
                        bookingIdErrorList,
                        packageTypeSlugErrorList,
                        cabTypesIdErrorList,
                        pickUpDateTimeErrorList,
                        tripTypeErrorList,
                        bookingTypeErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Exceptions after parsing end here; messages gathered so far are kept.
            val message = ErrorResponseParser.LOG_PREFIX_PAYMENT_DETAILS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Empty only when none of the nine lists gave a non-null message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Only the orderId list is read, and concatLists gets that single list. Example: orderId with
     * three entries, one of them with a null message, gives two messages.
     */
    @JvmStatic
    fun paytmLoadMoneyErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val paytmLoadMoneyErrorResponse: RTPaytmLoadMoneyErrorResponse? =
                parseErrorBody(
                    RTPaytmLoadMoneyErrorResponse::class.java,
                    response
                )
            val paytmLoadMoneyError =
                paytmLoadMoneyErrorResponse?.paytmLoadMoneyError
            if (paytmLoadMoneyError != null) {
                val orderIdErrorList = paytmLoadMoneyError.orderId ?: emptyList()
                // Called with one argument, so the joined list holds just the orderId entries.
                addErrorMessages(concatLists(orderIdErrorList), messages)
            }
        } catch (e: Exception) {
            // Uses the Paytm load money prefix so the log line names this method.
            val message = ErrorResponseParser.LOG_PREFIX_PAYTM_LOAD_MONEY + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when orderId was absent or held no message text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Reads the shared RTCommonErrorResponse shape through the direct parse. The common list is
     * passed to addErrorMessages without an emptyList default, which compiles because that
     * parameter accepts null.
     */
    @JvmStatic
    fun paytmWalletDeleteErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                // May be null here. With a null or empty list nothing is added, and the fallback
                // below applies.
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Logs and records under the wallet delete prefix.
            val message = ErrorResponseParser.LOG_PREFIX_PAYTM_WALLET_DELETE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when the common list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over eight profile fields, in the order common, name, gender, email, date of
     * birth, phone, SOS phone, password. Example: an email message and a phone message give two
     * entries, email first.
     */
    @JvmStatic
    fun profileUpdateErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val profileErrorResponse: RTProfileErrorResponse? = parseErrorBody(
                RTProfileErrorResponse::class.java,
                response
            )
            if (profileErrorResponse != null) {
                val profileError = profileErrorResponse.profileError
                if (profileError != null) {
                    val commonErrorList = profileError.commonErrorList ?: emptyList()
                    val nameErrorList = profileError.nameErrorList ?: emptyList()
                    val genderErrorList = profileError.genderErrorList ?: emptyList()
                    val emailErrorList = profileError.emailErrorList ?: emptyList()
                    val dobErrorList = profileError.dobErrorList ?: emptyList()
                    val phoneErrorList = profileError.phoneErrorList ?: emptyList()
                    val sosPhoneErrorList = profileError.sosPhoneErrorList ?: emptyList()
                    val passwordErrorList = profileError.passwordErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            nameErrorList,
                            genderErrorList,
                            emailErrorList,
                            dobErrorList,
                            phoneErrorList,
                            sosPhoneErrorList,
                            passwordErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure after parsing leaves whatever messages were already added.
            val message = ErrorResponseParser.LOG_PREFIX_PROFILE_UPDATE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the eight lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over two lists, type errors before common errors. Example: one of each gives
     * the type message followed by the common message.
     */
    @JvmStatic
    fun ratingQuestionsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val ratingQuestionsErrorResponse: RTRatingQuestionsErrorResponse? =
                parseErrorBody(
                    RTRatingQuestionsErrorResponse::class.java,
                    response
                )
            // Nested ratingError is null when the parse fails or the object lacks it; both skip
            // straight to the fallback.
            val ratingError = ratingQuestionsErrorResponse?.ratingError
            if (ratingError != null) {
                val typeErrorList = ratingError.typeErrorList ?: emptyList()
                val commonErrorList = ratingError.commonErrorList ?: emptyList()
                addErrorMessages(concatLists(typeErrorList, commonErrorList), messages)
            }
        } catch (e: Exception) {
            // Logs with the rating questions prefix.
            val message = ErrorResponseParser.LOG_PREFIX_RATING_QUESTIONS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when neither list gave a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over six rating update lists: booking id, overall rating, driver, cab, auto,
     * then common.
     */
    @JvmStatic
    fun ratingUpdateErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val ratingUpdateErrorResponse: RTRatingUpdateErrorResponse? =
                parseErrorBody(
                    RTRatingUpdateErrorResponse::class.java,
                    response
                )
            // The ?. combines the null checks for the response and its nested error.
            val ratingUpdateError =
                ratingUpdateErrorResponse?.ratingUpdateError
            if (ratingUpdateError != null) {
                val bookingIdErrorList = ratingUpdateError.bookingIdErrorList ?: emptyList()
                val ratingErrorList = ratingUpdateError.ratingErrorList ?: emptyList()
                val driverRatingErrorList =
                    ratingUpdateError.driverRatingErrorList ?: emptyList()
                val cabRatingErrorList = ratingUpdateError.cabRatingErrorList ?: emptyList()
                val autoRatingErrorList = ratingUpdateError.autoRatingErrorList ?: emptyList()
                val commonErrorList = ratingUpdateError.commonErrorList ?: emptyList()
                addErrorMessages(
                    concatLists(
                        bookingIdErrorList,
                        ratingErrorList,
                        driverRatingErrorList,
                        cabRatingErrorList,
                        autoRatingErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Exceptions from the getters or joining end here, and messages gathered so far are
            // kept.
            val message = ErrorResponseParser.LOG_PREFIX_RATING_UPDATE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when all six lists were empty or absent.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Common-shape parse like paytmWalletDeleteErrors, but written with nested if checks instead
     * of a ?. chain; both give the same result. Its log prefix constant is
     * LOG_PREFIX_RED_WALLET_TRANSACTION_CHARGES.
     */
    @JvmStatic
    fun calveLorTransactionChargesErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            if (commonErrorResponse != null) {
                val commonError = commonErrorResponse.commonError
                if (commonError != null) {
                    // Passed on without a default; a null list contributes no messages.
                    val commonErrorList = commonError.commonErrorList
                    addErrorMessages(commonErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Logged with the text that names calveLorTransactionChargesErrors.
            val message = ErrorResponseParser.LOG_PREFIX_RED_WALLET_TRANSACTION_CHARGES + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when no common message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Common-shape direct parse; only commonErrorList is read.
     */
    @JvmStatic
    fun refundActiveBankAccountsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            // A null response or a missing commonError both lead to the fallback.
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Uses the refund active bank accounts prefix.
            val message = ErrorResponseParser.LOG_PREFIX_REFUND_ACTIVE_BANK_ACCOUNTS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback if the common list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over four lists: fund account id, refund amount, transaction charge id, then
     * common. Example: a refund amount message alone gives a single-element list holding it.
     */
    @JvmStatic
    fun refundAmountErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val refundAmountErrorResponse: RTRefundAmountErrorResponse? =
                parseErrorBody(
                    RTRefundAmountErrorResponse::class.java,
                    response
                )
            if (refundAmountErrorResponse != null) {
                val refundAmountError =
                    refundAmountErrorResponse.refundAmountError
                if (refundAmountError != null) {
                    // The field getters carry no ErrorList suffix here, so the local names add it.
                    val fundAccountIdErrorList =
                        refundAmountError.fundAccountId ?: emptyList()
                    val refundAmountErrorList =
                        refundAmountError.refundAmount ?: emptyList()
                    val transactionChargeIdErrorList =
                        refundAmountError.transactionChargeId ?: emptyList()
                    val commonErrorList = refundAmountError.commonError ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            fundAccountIdErrorList,
                            refundAmountErrorList,
                            transactionChargeIdErrorList,
                            commonErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the refund amount prefix and records when crashlytics exists.
            val message = ErrorResponseParser.LOG_PREFIX_REFUND_AMOUNT + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when all four lists were empty or absent.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Common-shape direct parse, with the same result rules as refundActiveBankAccountsErrors.
     */
    @JvmStatic
    fun refundBankAccountDeleteErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            // The ?. covers both a failed parse and a missing nested object.
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Uses its own prefix so the failing method is visible in the log.
            val message = ErrorResponseParser.LOG_PREFIX_REFUND_BANK_ACCOUNT_DELETE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when nothing was collected.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over nine fare lists that, like outstationErrors, adds the fallback inside
     * when the joined list is empty. Message order: slug, pick-up time, latitude, longitude,
     * drop-off latitude, drop-off longitude, common, coupon code, ride-now booking id. Example: a
     * coupon code message and a latitude message give latitude first, because latitude comes
     * earlier in the joined order.
     */
    @JvmStatic
    fun rentalFaresErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val rentalFaresErrorResponse: RTRentalFaresErrorResponse? =
                parseClonedErrorBody(
                    RTRentalFaresErrorResponse::class.java,
                    rawErrorResponse
                )
            val faresError = rentalFaresErrorResponse?.faresError
            if (faresError != null) {
                val slugErrorList = faresError.slug ?: emptyList()
                val longitudeErrorList = faresError.longitude ?: emptyList()
                val latitudeErrorList = faresError.latitude ?: emptyList()
                val dropOffLongitudeErrorList =
                    faresError.dropoffLongitude ?: emptyList()
                val dropOffLatitudeErrorList = faresError.dropoffLatitude ?: emptyList()
                val pickUpDateTimeErrorList = faresError.pickUpDateTime ?: emptyList()
                val commonErrorList = faresError.commonError ?: emptyList()
                val couponCodeErrorList = faresError.couponCode ?: emptyList()
                val userAppRideNowBookingIdErrorList =
                    faresError.userAppRideNowBookingId ?: emptyList()
                // Coupon and ride-now booking id errors follow common errors, so they are listed
                // last.
                val overallErrorList = concatLists(
                    slugErrorList,
                    pickUpDateTimeErrorList,
                    latitudeErrorList,
                    longitudeErrorList,
                    dropOffLatitudeErrorList,
                    dropOffLongitudeErrorList,
                    commonErrorList,
                    couponCodeErrorList,
                    userAppRideNowBookingIdErrorList
                )
                // Empty only when faresError exists with no entries at all. Entries with null
                // messages pass this check and reach the outer fallback instead.
                if (overallErrorList.isEmpty()) {
                    messages.add(stringGenericUnknown)
                } else {
                    addErrorMessages(overallErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Exceptions here leave the list as it was, and the outer check then fills it if
            // empty.
            val message = ErrorResponseParser.LOG_PREFIX_RENTAL_FARES + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds nothing if the inner branch already put the fallback in.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over four lists of the nested alertError, with the inner empty check also
     * used in outstationErrors. Message order: pick-up date, pick-up latitude, pick-up longitude,
     * common.
     */
    @JvmStatic
    fun rentalPackagesErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val rentalPackageErrorResponse: RTRentalPackageErrorResponse? =
                parseClonedErrorBody(
                    RTRentalPackageErrorResponse::class.java,
                    rawErrorResponse
                )
            // This response type names its nested error alertError as well, but it is read from
            // RTRentalPackageErrorResponse.
            val alertError = rentalPackageErrorResponse?.alertError
            if (alertError != null) {
                val pickUpDateErrorList = alertError.pickUpDate ?: emptyList()
                val pickupLatitudeErrorList = alertError.pickupLatitude ?: emptyList()
                val pickupLongitudeIdErrorList = alertError.pickupLongitude ?: emptyList()
                val commonErrorList = alertError.commonError ?: emptyList()
                val overallErrorList = concatLists(
                    pickUpDateErrorList,
                    pickupLatitudeErrorList,
                    pickupLongitudeIdErrorList,
                    commonErrorList
                )
                // Adds the fallback only when alertError is present but all four lists are empty.
                if (overallErrorList.isEmpty()) {
                    messages.add(stringGenericUnknown)
                } else {
                    addErrorMessages(overallErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the rental packages prefix.
            val message = ErrorResponseParser.LOG_PREFIX_RENTAL_PACKAGES + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Covers a null parse, a null alertError and entries with only null messages.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over booking id, subject and message lists; this error type has no common list
     * here. Example: a subject error and a message error give two entries, subject first.
     */
    @JvmStatic
    fun reportProblemErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val reportProblemErrorResponse: RTReportProblemErrorResponse? =
                parseErrorBody(
                    RTReportProblemErrorResponse::class.java,
                    response
                )
            // Null when parsing failed or the nested object was missing.
            val reportProblemError =
                reportProblemErrorResponse?.reportProblemError
            if (reportProblemError != null) {
                val bookingIdErrorList = reportProblemError.bookingId ?: emptyList()
                val subjectErrorList = reportProblemError.subject ?: emptyList()
                val messageErrorList = reportProblemError.message ?: emptyList()
                addErrorMessages(
                    concatLists(
                        bookingIdErrorList,
                        subjectErrorList,
                        messageErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the report problem prefix.
            val message = ErrorResponseParser.LOG_PREFIX_REPORT_PROBLEM + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the three lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over common, user id and phone lists, in that order. Example: a phone message
     * alone gives a single-element list.
     */
    @JvmStatic
    fun resendOTPErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val resendOTPErrorResponse: RTResendOTPErrorResponse? =
                parseErrorBody(
                    RTResendOTPErrorResponse::class.java,
                    response
                )
            // Outer and inner null checks both have to pass before any list is read.
            if (resendOTPErrorResponse != null) {
                val resendOTPError = resendOTPErrorResponse.resendOTPError
                if (resendOTPError != null) {
                    val commonErrorList = resendOTPError.commonErrorList ?: emptyList()
                    val userIdErrorList = resendOTPError.userIdErrorList ?: emptyList()
                    val phoneErrorList = resendOTPError.phoneErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            userIdErrorList,
                            phoneErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the resend OTP prefix.
            val message = ErrorResponseParser.LOG_PREFIX_RESEND_OTP + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when no message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over twelve route fare lists, with common errors last. Pick-up, stop and
     * drop-off coordinates come first, then city, booking type, pick-up time, coupon code and
     * package type slug. Example: a stop latitude message and a coupon code message give the stop
     * latitude message first.
     */
    @JvmStatic
    fun routeFareErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val routeFareErrorResponse: RTRouteFareErrorResponse? =
                parseClonedErrorBody(
                    RTRouteFareErrorResponse::class.java,
                    rawErrorResponse
                )
            if (routeFareErrorResponse != null) {
                val routeFareError = routeFareErrorResponse.routeFareError
                if (routeFareError != null) {
                    // Getters end in Errors in this type, and each is defaulted to emptyList.
                    val pickupLatitudeErrorList =
                        routeFareError.pickupLatitudeErrors ?: emptyList()
                    val pickupLongitudeErrorList =
                        routeFareError.pickupLongitudeErrors ?: emptyList()
                    val stopLatitudeErrorList = routeFareError.stopLatitudeErrors ?: emptyList()
                    val stopLongitudeErrorList = routeFareError.stopLongitudeErrors ?: emptyList()
                    val dropOffLatitudeErrorList =
                        routeFareError.dropOffLatitudeErrors ?: emptyList()
                    val dropOffLongitudeErrorList =
                        routeFareError.dropOffLongitudeErrors ?: emptyList()
                    val cityIdErrorList = routeFareError.cityIdErrors ?: emptyList()
                    val bookingTypeErrorList = routeFareError.bookingTypeErrors ?: emptyList()
                    val pickupTimeErrorList = routeFareError.pickupTimeErrors ?: emptyList()
                    val couponCodeErrorList = routeFareError.couponCodeErrors ?: emptyList()
                    val packageTypeSlugErrorList =
                        routeFareError.packageTypeSlugErrors ?: emptyList()
                    // Passed last, so the general messages follow all the field ones.
                    val commonErrorList = routeFareError.commonErrors ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            pickupLatitudeErrorList,
                            pickupLongitudeErrorList,
                            stopLatitudeErrorList,
                            stopLongitudeErrorList,
                            dropOffLatitudeErrorList,
                            dropOffLongitudeErrorList,
                            cityIdErrorList,
                            bookingTypeErrorList,
                            pickupTimeErrorList,
                            couponCodeErrorList,
                            packageTypeSlugErrorList,
                            commonErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Any partial message list is kept when an exception is caught.
            val message = ErrorResponseParser.LOG_PREFIX_ROUTE_FARE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when all twelve lists were empty, absent or without text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over five SOS alert lists: booking id, latitude, longitude, triggered-at time,
     * then common.
     */
    @JvmStatic
    fun sosAlertErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val sosAlertErrorResponse: RTSOSAlertErrorResponse? =
                parseErrorBody(
                    RTSOSAlertErrorResponse::class.java,
                    response
                )
            // Folds a null response and a null nested sosAlertError into one check.
            val sosAlertError = sosAlertErrorResponse?.sosAlertError
            if (sosAlertError != null) {
                val bookingIdErrorList = sosAlertError.bookingId ?: emptyList()
                val latitudeIdErrorList = sosAlertError.latitude ?: emptyList()
                val longitudeIdErrorList = sosAlertError.longitude ?: emptyList()
                val triggeredAtIdErrorList = sosAlertError.triggeredAt ?: emptyList()
                val commonErrorList = sosAlertError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        bookingIdErrorList,
                        latitudeIdErrorList,
                        longitudeIdErrorList,
                        triggeredAtIdErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses LOG_PREFIX_SOS_ALERT; sosUpdateErrors uses LOG_PREFIX_SOS instead.
            val message = ErrorResponseParser.LOG_PREFIX_SOS_ALERT + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when none of the five lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that reads only the SOS phone list and hands it straight to addErrorMessages
     * without concatLists.
     */
    @JvmStatic
    fun sosUpdateErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val updateSOSErrorResponse: RTUpdateSOSErrorResponse? =
                parseErrorBody(
                    RTUpdateSOSErrorResponse::class.java,
                    response
                )
            val updateSOSError = updateSOSErrorResponse?.updateSOSError
            if (updateSOSError != null) {
                // No emptyList default; a null list adds no messages.
                val sosPhoneErrorList = updateSOSError.sosPhoneErrors
                addErrorMessages(sosPhoneErrorList, messages)
            }
        } catch (e: Exception) {
            // Logs with LOG_PREFIX_SOS.
            val message = ErrorResponseParser.LOG_PREFIX_SOS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when the phone list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the share phone number list and the common list, phone first.
     */
    @JvmStatic
    fun shareBookingRouteErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val bookingRouteErrorResponse: RTShareBookingRouteErrorResponse? =
                parseErrorBody(
                    RTShareBookingRouteErrorResponse::class.java,
                    response
                )
            // In this type the nested object is called error.
            val error = bookingRouteErrorResponse?.error
            if (error != null) {
                val sharePhoneNumberErrorList = error.sharePhoneNumber ?: emptyList()
                val commonErrorList = error.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        sharePhoneNumberErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the share booking route prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SHARE_BOOKING_ROUTE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when neither list held a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the common and phone lists, common first. Example: phone with two messages
     * and common empty give two entries.
     */
    @JvmStatic
    fun signUpErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val signUpErrorResponse: RTSignUpErrorResponse? = parseErrorBody(
                RTSignUpErrorResponse::class.java,
                response
            )
            // Both the response and its signUpError must be non-null before any list is read.
            if (signUpErrorResponse != null) {
                val signUpError = signUpErrorResponse.signUpError
                if (signUpError != null) {
                    val commonErrorList = signUpError.commonErrorList ?: emptyList()
                    val phoneErrorList = signUpError.phoneErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            phoneErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the sign-up prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SIGNUP + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when nothing was collected.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over four lists: common, phone, user id, verification code. Example: a wrong
     * code reported only under verificationCodeErrorList gives a single message.
     */
    @JvmStatic
    fun signUpVerifyOTPErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val signUpVerifyOTPErrorResponse: RTSignUpVerifyOTPErrorResponse? =
                parseErrorBody(
                    RTSignUpVerifyOTPErrorResponse::class.java,
                    response
                )
            // A null result from parseErrorBody skips to the fallback.
            if (signUpVerifyOTPErrorResponse != null) {
                val signUpVerifyOTPError =
                    signUpVerifyOTPErrorResponse.signUpVerifyOTPError
                if (signUpVerifyOTPError != null) {
                    val commonErrorList = signUpVerifyOTPError.commonErrorList ?: emptyList()
                    val phoneErrorList = signUpVerifyOTPError.phoneErrorList ?: emptyList()
                    val userIdErrorList = signUpVerifyOTPError.userIdErrorList ?: emptyList()
                    val verificationCodeErrorList =
                        signUpVerifyOTPError.verificationCodeErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            phoneErrorList,
                            userIdErrorList,
                            verificationCodeErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the sign-up OTP verification prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SIGNUP_VERIFY_OTP + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when none of the four lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over common, latitude and longitude lists, common first.
     */
    @JvmStatic
    fun smartlookStatusErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val smartlookStatusErrorResponse: RTSmartlookStatusErrorResponse? =
                parseErrorBody(
                    RTSmartlookStatusErrorResponse::class.java,
                    response
                )
            // The ?. merges the response and nested error null checks.
            val smartlookStatusError =
                smartlookStatusErrorResponse?.smartlookStatusError
            if (smartlookStatusError != null) {
                val commonErrorList = smartlookStatusError.commonError ?: emptyList()
                val latitudeErrorList = smartlookStatusError.latitude ?: emptyList()
                val longitudeErrorList = smartlookStatusError.longitude ?: emptyList()
                addErrorMessages(
                    concatLists(
                        commonErrorList,
                        latitudeErrorList,
                        longitudeErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the Smartlook status prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SMARTLOOK_STATUS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when the three lists gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over account holder name, account number, IFSC and common lists, in that order.
     * Example: an IFSC message and a common message give IFSC first.
     */
    @JvmStatic
    fun addBankAccountErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val addBankAccountErrorResponse: RTAddBankAccountErrorResponse? =
                parseErrorBody(
                    RTAddBankAccountErrorResponse::class.java, response
                )
            // A failed parse gives null here and ends in the fallback.
            if (addBankAccountErrorResponse != null) {
                val addBankAccountError =
                    addBankAccountErrorResponse.addBankAccountError
                if (addBankAccountError != null) {
                    val accountHolderNameErrorList =
                        addBankAccountError.name ?: emptyList()
                    val accountNumberErrorList =
                        addBankAccountError.accountNumber ?: emptyList()
                    val ifscCodeErrorList = addBankAccountError.ifsc ?: emptyList()
                    val commonErrorList = addBankAccountError.commonError ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            accountHolderNameErrorList,
                            accountNumberErrorList,
                            ifscCodeErrorList,
                            commonErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the add bank account prefix.
            val message = ErrorResponseParser.LOG_PREFIX_ADD_BANK_ACCOUNT + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when no list had text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over fourteen lists of the submit issue error, starting with common and remarks
     * and ending with booking id and attachments. Example: only attachmentOneFileSize carrying one
     * message gives a one-element list with that message.
     */
    @JvmStatic
    fun submitComplaintErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val submitIssueErrorResponse: RTSubmitIssueErrorResponse? =
                parseErrorBody(
                    RTSubmitIssueErrorResponse::class.java,
                    response
                )
            if (submitIssueErrorResponse != null) {
                val issueError = submitIssueErrorResponse.submitIssueError
                if (issueError != null) {
                    val commonErrorList = issueError.commonError ?: emptyList()
                    val remarksErrorList = issueError.remarks ?: emptyList()
                    val attachmentUploadedDateErrorList =
                        issueError.attachmentUploadedDate ?: emptyList()
                    val attachmentFileNameErrorList =
                        issueError.attachmentFileName ?: emptyList()
                    val categoryIdErrorList = issueError.categoryId ?: emptyList()
                    val subcategoryIdErrorList = issueError.subCategoryId ?: emptyList()
                    val attachmentOneFileNameErrorList =
                        issueError.attachmentOneFileName ?: emptyList()
                    val attachmentOneFileSizeErrorList =
                        issueError.attachmentOneFileSize ?: emptyList()
                    val attachmentOneMimeTypeErrorList =
                        issueError.attachmentOneMimeType ?: emptyList()
                    val attachmentOneUploadedDateErrorList =
                        issueError.attachmentOneUploadedDate ?: emptyList()
                    val attachmentMimeTypeErrorList =
                        issueError.attachmentMimeType ?: emptyList()
                    val attachmentFileSizeErrorList =
                        issueError.attachmentFileSize ?: emptyList()
                    val bookingIdErrorList = issueError.bookingId ?: emptyList()
                    val attachmentsErrorList = issueError.attachments ?: emptyList()
                    // The argument order matches the declaration order above, so messages follow
                    // the same sequence.
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            remarksErrorList,
                            attachmentUploadedDateErrorList,
                            attachmentFileNameErrorList,
                            categoryIdErrorList,
                            subcategoryIdErrorList,
                            attachmentOneFileNameErrorList,
                            attachmentOneFileSizeErrorList,
                            attachmentOneMimeTypeErrorList,
                            attachmentOneUploadedDateErrorList,
                            attachmentMimeTypeErrorList,
                            attachmentFileSizeErrorList,
                            bookingIdErrorList,
                            attachmentsErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Uses the submit complaint prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SUBMIT_COMPLAINT + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the fourteen lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the notes and type lists, notes first.
     */
    @JvmStatic
    fun addNotesForDriverErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val addNotesForDriverErrorResponse: RTAddNotesErrorResponse? =
                parseErrorBody(
                    RTAddNotesErrorResponse::class.java, response
                )
            // The nested error is read from a property named error.
            val addNotesError = addNotesForDriverErrorResponse?.error
            if (addNotesError != null) {
                val notesErrorList = addNotesError.notes ?: emptyList()
                val typeErrorList = addNotesError.type ?: emptyList()
                addErrorMessages(concatLists(notesErrorList, typeErrorList), messages)
            }
        } catch (e: Exception) {
            // Logs with the add notes prefix.
            val message = ErrorResponseParser.LOG_PREFIX_ADD_NOTES_FOR_DRIVER + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when neither list held a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Common-shape direct parse that reads only commonErrorList.
     */
    @JvmStatic
    fun syncErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            // A null response and a null commonError are handled by the same check.
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Uses the sync prefix.
            val message = ErrorResponseParser.LOG_PREFIX_SYNC + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when the common list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the area, nickname, latitude and longitude lists, in that order. The local
     * commonErrorList holds the nickname errors.
     */
    @JvmStatic
    fun addFavouriteLocationErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val addFavouriteLocationErrorResponse: RTAddFavouriteLocationErrorResponse? =
                parseErrorBody(
                    RTAddFavouriteLocationErrorResponse::class.java,
                    response
                )
            val addFavouriteLocationError =
                addFavouriteLocationErrorResponse?.addFavouriteLocationError
            if (addFavouriteLocationError != null) {
                // The local names differ from the getters: addressErrorList reads areaError.
                val addressErrorList = addFavouriteLocationError.areaError ?: emptyList()
                val commonErrorList = addFavouriteLocationError.nickNameError ?: emptyList()
                val latitudeErrorList = addFavouriteLocationError.latitudeError ?: emptyList()
                val longitudeErrorList =
                    addFavouriteLocationError.longitudeError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        addressErrorList,
                        commonErrorList,
                        latitudeErrorList,
                        longitudeErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Logs with the add favourite location prefix.
            val message = ErrorResponseParser.LOG_PREFIX_ADD_FAVOURITE_LOCATION + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when all four lists were empty.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the platform, device token and common lists, in that order.
     */
    @JvmStatic
    fun updateDeviceTokenErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val updateDeviceTokenErrorResponse: RTUpdateDeviceTokenErrorResponse? =
                parseErrorBody(
                    RTUpdateDeviceTokenErrorResponse::class.java,
                    response
                )
            // The ?. gives null for a failed parse or a missing nested error.
            val updateDeviceTokenError =
                updateDeviceTokenErrorResponse?.updateDeviceTokenError
            if (updateDeviceTokenError != null) {
                val platformErrorList = updateDeviceTokenError.platform ?: emptyList()
                val deviceTokenErrorList = updateDeviceTokenError.deviceToken ?: emptyList()
                val commonErrorList = updateDeviceTokenError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        platformErrorList,
                        deviceTokenErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the device token update prefix.
            val message = ErrorResponseParser.LOG_PREFIX_UPDATE_DEVICE_TOKEN + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when no message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that reads only the common list, passed through concatLists with a single
     * argument.
     */
    @JvmStatic
    fun awsS3UploadDetailsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val awsS3UploadDetailsErrorResponse: RTAwsS3UploadDetailsErrorResponse? =
                parseErrorBody(
                    RTAwsS3UploadDetailsErrorResponse::class.java,
                    response
                )
            // Both the response and its nested error must be present before the list is read.
            if (awsS3UploadDetailsErrorResponse != null) {
                val awsS3UploadDetailsError =
                    awsS3UploadDetailsErrorResponse.error
                if (awsS3UploadDetailsError != null) {
                    val commonErrorList = awsS3UploadDetailsError.commonError ?: emptyList()
                    addErrorMessages(concatLists(commonErrorList), messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the upload details prefix.
            val message = ErrorResponseParser.LOG_PREFIX_AWS_S3_UPLOAD_DETAILS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when the common list was absent or empty.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over six Paytm configuration lists: access token, expiry, mobile number,
     * resource owner id, scope, common.
     */
    @JvmStatic
    fun updatePaytmDetailsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val paytmConfigurationErrorResponse: RTPaytmConfigurationErrorResponse? =
                parseErrorBody(
                    RTPaytmConfigurationErrorResponse::class.java,
                    response
                )
            // Null here skips all six getters.
            val paytmConfigurationError =
                paytmConfigurationErrorResponse?.paytmConfigurationError
            if (paytmConfigurationError != null) {
                val accessTokenErrorList =
                    paytmConfigurationError.accessToken ?: emptyList()
                val expiresErrorList = paytmConfigurationError.expires ?: emptyList()
                val paytmMobileNumberErrorList =
                    paytmConfigurationError.paytmMobileNumber ?: emptyList()
                val resourceOwnerIdErrorList =
                    paytmConfigurationError.resourceOwnerId ?: emptyList()
                val scopeErrorList = paytmConfigurationError.scope ?: emptyList()
                val commonErrorList = paytmConfigurationError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        accessTokenErrorList,
                        expiresErrorList,
                        paytmMobileNumberErrorList,
                        resourceOwnerIdErrorList,
                        scopeErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the Paytm details update prefix.
            val message = ErrorResponseParser.LOG_PREFIX_UPDATE_PAYTM_DETAILS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the six lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over the cancel reason id, remarks and common lists, in that order.
     * Example: a reason id message alone gives one entry.
     */
    @JvmStatic
    fun bookingCancelErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val bookingCancelErrorResponse: RTBookingCancelErrorResponse? =
                parseClonedErrorBody(
                    RTBookingCancelErrorResponse::class.java,
                    rawErrorResponse
                )
            // Null when the copy could not be parsed or lacked the nested cancel error.
            val bookingCancelError =
                bookingCancelErrorResponse?.bookingCancelError
            if (bookingCancelError != null) {
                val cancelReasonErrorList =
                    bookingCancelError.reasonIdErrorList ?: emptyList()
                val remarksErrorList = bookingCancelError.remarksErrorList ?: emptyList()
                val commonErrorList = bookingCancelError.commonErrorList ?: emptyList()
                addErrorMessages(
                    concatLists(
                        cancelReasonErrorList,
                        remarksErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Logs with the booking cancel prefix.
            val message = ErrorResponseParser.LOG_PREFIX_BOOKING_CANCEL + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when nothing was collected.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    @JvmStatic
    fun addErrorMessages(errorList: List<RTErrorResponse>?, messages: ArrayList<Any>) {
        // The !! below depends on isNonEmptyList returning false for a null list.
        if (errorList.isNonEmptyList()) {
            // Iterates in list order, so messages keep the order of errorList.
            for (view: RTErrorResponse in errorList!!) {
                val message = view.message
                // A null message is dropped rather than replaced, so an entry without text adds
                // nothing and can leave the list empty.
                if (message != null) {
                    messages.add(message)
                }
            }
        }
    }

    /**
     * @param rawErrorResponse must not be consumed since it gets a copy of it in this method
     */
    @JvmStatic
    fun bookingConfirmErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        // Cloned-body parse over 52 field lists of the confirm-booking error, joined in one
        // concatLists call. Common errors come fifteenth, after the address and coupon fields, and
        // the empty-km details come last. Example: a coupon code message and a returnBookingErrors
        // message give the coupon message first.
        val messages = ArrayList<Any>()
        try {
            // Reads a copy, so the caller's error body can still be read after this method
            // returns.
            val confirmBookingErrorResponse: RTConfirmBookingErrorResponse? =
                parseClonedErrorBody(
                    RTConfirmBookingErrorResponse::class.java,
                    rawErrorResponse
                )
            // Outer and inner null checks both have to pass before any of the 52 getters run.
            if (confirmBookingErrorResponse != null) {
                val confirmBookingError =
                    confirmBookingErrorResponse.confirmBookingError
                if (confirmBookingError != null) {
                    // Every getter below is defaulted to emptyList, so any subset of fields in the
                    // JSON is accepted.
                    val cityIdErrorList = confirmBookingError.cityIdErrors ?: emptyList()
                    val cabTypeErrorList = confirmBookingError.cabTypeErrors ?: emptyList()
                    val bookingTypeErrorList =
                        confirmBookingError.bookingTypeErrors ?: emptyList()
                    val pickUpDateTimeErrorList =
                        confirmBookingError.pickUpDatetimeErrors ?: emptyList()
                    val pickUpAddressErrorList =
                        confirmBookingError.pickUpAddressErrors ?: emptyList()
                    val pickupLatErrorList = confirmBookingError.pickupLatErrors ?: emptyList()
                    val pickupLongErrorList = confirmBookingError.pickupLongErrors ?: emptyList()
                    val stopAddressErrorList =
                        confirmBookingError.stopAddressErrors ?: emptyList()
                    val stopLatErrorList = confirmBookingError.stopLatErrors ?: emptyList()
                    val stopLongErrorList = confirmBookingError.stopLongErrors ?: emptyList()
                    val dropOffAddressErrorList =
                        confirmBookingError.dropOffAddressErrors ?: emptyList()
                    val dropOffAddressLatErrorList =
                        confirmBookingError.dropoffAddressLatErrors ?: emptyList()
                    val dropOffAddressLongErrorList =
                        confirmBookingError.dropoffAddressLongErrors ?: emptyList()
                    val couponCodeErrorList = confirmBookingError.couponCodeErrors ?: emptyList()
                    val commonErrorList = confirmBookingError.commonErrors ?: emptyList()
                    // dynamicSurge and a few other getters lack the Errors suffix, but they are
                    // handled the same way.
                    val dynamicSurgeErrorList = confirmBookingError.dynamicSurge ?: emptyList()
                    val tripTypeErrorList = confirmBookingError.tripTypeErrors ?: emptyList()
                    val userAppRideNowBookingIdErrorList =
                        confirmBookingError.userAppRideNowBookingIdErrors ?: emptyList()
                    val isBookingRetriedErrorList =
                        confirmBookingError.isBookingRetriedErrors ?: emptyList()
                    val isCashbackAlertShownErrorList =
                        confirmBookingError.isCashbackAlertShown ?: emptyList()
                    val flexibleBookingIdErrorList =
                        confirmBookingError.flexibleFareId ?: emptyList()
                    val otherContactPersonErrorList =
                        confirmBookingError.otherContactPersonErrors ?: emptyList()
                    val otherDetailsOutStationBaseFareErrorList =
                        confirmBookingError.otherDetailsOutstationBaseFareErrors ?: emptyList()
                    val otherDetailsOutstationBaseKmsErrorList =
                        confirmBookingError.otherDetailsOutstationBaseKmsErrors ?: emptyList()
                    val otherDetailsOutstationDiscountAmountErrorList =
                        confirmBookingError.otherDetailsOutstationDiscountAmount ?: emptyList()
                    val otherDetailsOutstationDriverAllowanceErrorList =
                        confirmBookingError.otherDetailsOutstationDriverAllowance ?: emptyList()
                    val otherDetailsOutstationEstimatedDurationErrorList =
                        confirmBookingError.otherDetailsOutstationEstimatedDurationErrors
                            ?: emptyList()
                    val otherDetailsOutstationEstimatedFareErrorList =
                        confirmBookingError.otherDetailsOutstationEstimatedFareErrors ?: emptyList()
                    val otherDetailsOutstationEstimatedKmsErrorList =
                        confirmBookingError.otherDetailsOutstationEstimatedKm ?: emptyList()
                    val otherDetailsOutstationFreeMinsErrorList =
                        confirmBookingError.otherDetailsOutstationFreeMins ?: emptyList()
                    val otherDetailsOutstationReturnByErrorList =
                        confirmBookingError.otherDetailsOutstationReturnByErrors ?: emptyList()
                    val otherDetailsOutstationTaxFeeErrorList =
                        confirmBookingError.otherDetailsOutstationTaxFee ?: emptyList()
                    val otherPhoneErrorList = confirmBookingError.otherPhoneErrors ?: emptyList()
                    val outstationPackageFareSlotIdErrorList =
                        confirmBookingError.outstationPackageFareSlotIdErrors ?: emptyList()
                    val packageTypeSlugErrorList =
                        confirmBookingError.packageTypeSlugErrors ?: emptyList()
                    val preferredPaymentModeErrorList =
                        confirmBookingError.preferredPaymentModeErrors ?: emptyList()
                    val rentalBookingDetailsBookingConvenienceFeeSettingSlotIdList =
                        confirmBookingError.rentalBookingDetailsBookingConvenienceFeeSettingSlotId
                            ?: emptyList()
                    val rentalBookingDetailsConvenienceFeeIdErrorList =
                        confirmBookingError.rentalBookingDetailsConvenienceFeeId ?: emptyList()
                    val rentalBookingDetailsEstimateFareErrorList =
                        confirmBookingError.rentalBookingDetailsEstimateFare ?: emptyList()
                    val rentalBookingDetailsRentalBaseFareErrorList =
                        confirmBookingError.rentalBookingDetailsRentalBaseFare ?: emptyList()
                    val rentalBookingDetailsRentalConvenienceFee =
                        confirmBookingError.rentalBookingDetailsRentalConvenienceFee ?: emptyList()
                    val rentalBookingDetailsRentalDiscountErrorList =
                        confirmBookingError.rentalBookingDetailsRentalDiscount ?: emptyList()
                    val rentalBookingDetailsRentalTaxAmountErrorList =
                        confirmBookingError.rentalBookingDetailsRentalTaxAmount ?: emptyList()
                    val returnBookingErrorList =
                        confirmBookingError.returnBookingErrors ?: emptyList()
                    val returnEmptyBufferCabTypeIdList =
                        confirmBookingError.returnEmptyBufferCabTypeId ?: emptyList()
                    val emptyKmDetailsErrorList = confirmBookingError.emptyKmDetails ?: emptyList()
                    val emptyKmDetailsPickupEmptyKmErrorList =
                        confirmBookingError.emptyKmDetailsPickupEmptyKm ?: emptyList()
                    val emptyKmDetailsPickupEmptyIntersectionErrorList =
                        confirmBookingError.emptyKmDetailsPickupEmptyIntersection ?: emptyList()
                    val emptyKmDetailsDropoffEmptyKmErrorList =
                        confirmBookingError.emptyKmDetailsDropoffEmptyKm ?: emptyList()
                    val emptyKmDetailsDropoffEmptyIntersectionErrorList =
                        confirmBookingError.emptyKmDetailsDropoffEmptyIntersection ?: emptyList()
                    val emptyKmDetailsReturnEmptyIntersectionList =
                        confirmBookingError.emptyKmDetailsReturnEmptyIntersection ?: emptyList()
                    val emptyKmDetailsReturnEmptyKmErrorList =
                        confirmBookingError.emptyKmDetailsReturnEmptyKm ?: emptyList()
                    // The argument order matches the declarations above one for one, so the
                    // message order follows it.
                    addErrorMessages(
                        concatLists(
                            cityIdErrorList,
                            cabTypeErrorList,
                            bookingTypeErrorList,
                            pickUpDateTimeErrorList,
                            pickUpAddressErrorList,
                            pickupLatErrorList,
                            pickupLongErrorList,
                            stopAddressErrorList,
                            stopLatErrorList,
                            stopLongErrorList,
                            dropOffAddressErrorList,
                            dropOffAddressLatErrorList,
                            dropOffAddressLongErrorList,
                            couponCodeErrorList,
                            commonErrorList,
                            dynamicSurgeErrorList,
                            tripTypeErrorList,
                            userAppRideNowBookingIdErrorList,
                            isBookingRetriedErrorList,
                            isCashbackAlertShownErrorList,
                            flexibleBookingIdErrorList,
                            otherContactPersonErrorList,
                            otherDetailsOutStationBaseFareErrorList,
                            otherDetailsOutstationBaseKmsErrorList,
                            otherDetailsOutstationDiscountAmountErrorList,
                            otherDetailsOutstationDriverAllowanceErrorList,
                            otherDetailsOutstationEstimatedDurationErrorList,
                            otherDetailsOutstationEstimatedFareErrorList,
                            otherDetailsOutstationEstimatedKmsErrorList,
                            otherDetailsOutstationFreeMinsErrorList,
                            otherDetailsOutstationReturnByErrorList,
                            otherDetailsOutstationTaxFeeErrorList,
                            otherPhoneErrorList,
                            outstationPackageFareSlotIdErrorList,
                            packageTypeSlugErrorList,
                            preferredPaymentModeErrorList,
                            rentalBookingDetailsBookingConvenienceFeeSettingSlotIdList,
                            rentalBookingDetailsConvenienceFeeIdErrorList,
                            rentalBookingDetailsEstimateFareErrorList,
                            rentalBookingDetailsRentalBaseFareErrorList,
                            rentalBookingDetailsRentalConvenienceFee,
                            rentalBookingDetailsRentalDiscountErrorList,
                            rentalBookingDetailsRentalTaxAmountErrorList,
                            returnBookingErrorList,
                            returnEmptyBufferCabTypeIdList,
                            emptyKmDetailsErrorList,
                            emptyKmDetailsPickupEmptyKmErrorList,
                            emptyKmDetailsPickupEmptyIntersectionErrorList,
                            emptyKmDetailsDropoffEmptyKmErrorList,
                            emptyKmDetailsDropoffEmptyIntersectionErrorList,
                            emptyKmDetailsReturnEmptyIntersectionList,
                            emptyKmDetailsReturnEmptyKmErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the booking confirm prefix. Messages gathered before the exception stay.
            val message = ErrorResponseParser.LOG_PREFIX_BOOKING_CONFIRM + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the 52 lists gave a non-null message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over five lists: request latitude, request longitude, reason id, remarks,
     * common.
     */
    @JvmStatic
    fun callRequestErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val callRequestErrorResponse: RTCallRequestErrorResponse? =
                parseClonedErrorBody(
                    RTCallRequestErrorResponse::class.java,
                    response
                )
            // The ?. folds both null cases into one check.
            val callRequestError =
                callRequestErrorResponse?.callRequestError
            if (callRequestError != null) {
                val requestLatitudeErrorList =
                    callRequestError.requestLatitudeErrorList ?: emptyList()
                val requestLongitudeErrorList =
                    callRequestError.requestLongitudeErrorList ?: emptyList()
                val reasonIdErrorList = callRequestError.reasonIdErrorList ?: emptyList()
                val remarksErrorList = callRequestError.remarksErrorList ?: emptyList()
                val commonErrorList = callRequestError.commonErrorList ?: emptyList()
                addErrorMessages(
                    concatLists(
                        requestLatitudeErrorList,
                        requestLongitudeErrorList,
                        reasonIdErrorList,
                        remarksErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the call request prefix.
            val message = ErrorResponseParser.LOG_PREFIX_CALL_REQUEST + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when the five lists gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that reads only the common list of the booking details error.
     */
    @JvmStatic
    fun bookingDetailsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val bookingDetailsErrorResponse: RTBookingDetailsErrorResponse? =
                parseErrorBody(
                    RTBookingDetailsErrorResponse::class.java,
                    response
                )
            // Null for a failed parse or a missing nested object.
            val bookingDetailsError =
                bookingDetailsErrorResponse?.bookingDetailsError
            if (bookingDetailsError != null) {
                val commonErrorList = bookingDetailsError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Logs with the booking details prefix.
            val message = ErrorResponseParser.LOG_PREFIX_BOOKING_DETAILS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when no message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Cloned-body parse over the payment mode, booking id and common lists, in that order.
     */
    @JvmStatic
    fun bookingPaymentUpdateErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val paymentUpdateErrorResponse: RTPaymentUpdateErrorResponse? =
                parseClonedErrorBody(
                    RTPaymentUpdateErrorResponse::class.java,
                    rawErrorResponse
                )
            // Null when the copy failed to convert or had no nested payment update error.
            val paymentUpdateError =
                paymentUpdateErrorResponse?.paymentUpdateError
            if (paymentUpdateError != null) {
                val paymentModeErrorList = paymentUpdateError.paymentMode ?: emptyList()
                val bookingIdErrorList = paymentUpdateError.bookingId ?: emptyList()
                val commonErrorList = paymentUpdateError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        paymentModeErrorList,
                        bookingIdErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Logs with LOG_PREFIX_PAYMENT_UPDATE.
            val message = ErrorResponseParser.LOG_PREFIX_PAYMENT_UPDATE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when none of the three lists had text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that reads only the common list of the call request reasons error.
     */
    @JvmStatic
    fun callRequestReasonsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val callRequestReasonsErrorResponse: RTCallRequestReasonsErrorResponse? =
                parseErrorBody(
                    RTCallRequestReasonsErrorResponse::class.java,
                    response
                )
            // Nested ifs instead of a ?. chain; the result is the same.
            if (callRequestReasonsErrorResponse != null) {
                val callRequestReasonsError =
                    callRequestReasonsErrorResponse.callRequestReasonsError
                if (callRequestReasonsError != null) {
                    // Passed without an emptyList default; a null list adds nothing.
                    val callRequestReasonsErrorList = callRequestReasonsError.commonErrorList
                    addErrorMessages(callRequestReasonsErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Uses the call request reasons prefix.
            val message = ErrorResponseParser.LOG_PREFIX_CALL_REQUEST_REASONS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when the list gave no text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that reads only the common list of the cancel reasons error.
     */
    @JvmStatic
    fun cancelReasonsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val cancelReasonsErrorResponse: RTCancelReasonsErrorResponse? =
                parseErrorBody(
                    RTCancelReasonsErrorResponse::class.java,
                    response
                )
            // The response and its nested error are each checked for null.
            if (cancelReasonsErrorResponse != null) {
                val cancelReasonsError =
                    cancelReasonsErrorResponse.cancelReasonsError
                if (cancelReasonsError != null) {
                    // No emptyList default; a null list leaves messages empty.
                    val cancelReasonsErrorList = cancelReasonsError.commonErrorList
                    addErrorMessages(cancelReasonsErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the cancel reasons prefix.
            val message = ErrorResponseParser.LOG_PREFIX_CANCEL_REASONS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when nothing was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the common, current password and new password lists, in that order.
     * Example: a current password message alone gives one entry.
     */
    @JvmStatic
    fun changePasswordErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val changePasswordErrorResponse: RTChangePasswordErrorResponse? =
                parseErrorBody(
                    RTChangePasswordErrorResponse::class.java,
                    response
                )
            // A failed parse skips to the fallback.
            if (changePasswordErrorResponse != null) {
                val changePasswordError =
                    changePasswordErrorResponse.changePasswordError
                if (changePasswordError != null) {
                    val commonErrorList = changePasswordError.commonErrorList ?: emptyList()
                    val currentPasswordErrorList =
                        changePasswordError.currentPasswordErrorList ?: emptyList()
                    val passwordErrorList = changePasswordError.passwordErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            currentPasswordErrorList,
                            passwordErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Uses the change password prefix.
            val message = ErrorResponseParser.LOG_PREFIX_CHANGE_PASSWORD + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the three lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Converts the error body into resultClass without consuming it and returns null on any
     * failure. Steps: peek the whole body as UTF-8 text, return null unless JsonParser accepts it,
     * copy the buffered bytes into a new ResponseBody, then run the Retrofit response body
     * converter for resultClass over that copy. Because only a peek and a copy are read, the
     * caller's response can be parsed again later, for example by a second call with another
     * result type.
     */
    @JvmStatic
    fun <T : Any> parseClonedErrorBody(resultClass: Class<T>, response: Response<*>): T? {
        // Still null on every early return and in both catch branches, so null is the only failure
        // signal callers get.
        var converted: T? = null
        try {
            // Only its responseBodyConverter is used here, to choose the converter for
            // resultClass.
            val retrofitInstance =
                NetworkClients.userRetrofit(NetworkClients.plainClient())
            // Retrofit gives a null errorBody for a successful response. In that case the method
            // returns null without logging.
            val errorBody = response.errorBody()
            if (errorBody != null) {
                // peek gives a source that reads ahead without consuming, and readUtf8 pulls all
                // remaining bytes into the underlying buffer. The text itself is used only for the
                // JSON check.
                val tempErrorResponse = errorBody.source().peek().readUtf8()
                try {
                    // Checks syntax only; the parsed tree is thrown away. A body such as an HTML
                    // error page fails here.
                    JsonParser.parseString(tempErrorResponse)
                } catch (e: Exception) {
                    // Returns null directly, skipping both catch blocks, so malformed bodies are
                    // neither logged nor recorded.
                    return converted
                }

                // Clone error body to prevent further consumption and parse it.
                var clonedBody: ResponseBody? = null
                // After the peek, this buffer holds the full body, provided source() returns the
                // same buffered source. Cloning it copies the bytes and leaves the original
                // unread.
                val bufferedSource = errorBody.source().buffer
                if (bufferedSource != null) {
                    // contentType and contentLength are carried over so the copy describes itself
                    // the same way as the original.
                    clonedBody =
                        bufferedSource.clone().asResponseBody(
                            errorBody.contentType(),
                            errorBody.contentLength()
                        )
                }
                // An empty annotation array means the converter is chosen by type alone.
                val concreteConverter =
                    retrofitInstance.responseBodyConverter<T>(resultClass, arrayOfNulls<Annotation>(0))
                // Without a clone the result stays null, the same as a failed conversion.
                converted = if (clonedBody != null) {
                    concreteConverter.convert(clonedBody)
                } else null
            }
        } catch (io: IOException) {
            // IOException is caught before Exception so read failures get their own prefix.
            // converted is still null here, because it is assigned only after convert returns.
            val message = ErrorResponseParser.LOG_PREFIX_CONVERSION_IO_EXCEPTION + io.message
            AppContainer.getInstance().crashlytics?.recordException(io)
            Log.e(TAG, message)
        } catch (e: Exception) {
            // Catches any other failure in this method, including a converter failure when the
            // JSON does not fit resultClass.
            val message = ErrorResponseParser.LOG_PREFIX_CONVERSION_EXCEPTION + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Either a fully converted object or null; a partial object is never returned.
        return converted
    }

    /**
     * Cloned-body parse of the shared RTCommonErrorResponse shape. Because it leaves the body
     * readable, it can run before or after another parse of the same response.
     */
    @JvmStatic
    fun commonErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? =
                parseClonedErrorBody(
                    RTCommonErrorResponse::class.java,
                    rawErrorResponse
                )
            // Nested checks skip the list when either level is null.
            if (commonErrorResponse != null) {
                val commonError = commonErrorResponse.commonError
                if (commonError != null) {
                    val commonErrorList = commonError.commonErrorList
                    addErrorMessages(commonErrorList, messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the common errors prefix.
            val message = ErrorResponseParser.LOG_PREFIX_COMMON_ERRORS + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when the common list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over five coupon lists: package type slug, cab type, city id, pick-up time,
     * coupon code. Unlike most methods, its catch only logs and records nothing to crashlytics.
     */
    @JvmStatic
    fun couponsErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val couponsErrorResponse: RTGetCouponsErrorResponse? =
                parseErrorBody(
                    RTGetCouponsErrorResponse::class.java,
                    response
                )
            // Read from getCouponsError. A null response or nested object skips to the fallback.
            val couponsError = couponsErrorResponse?.getCouponsError
            if (couponsError != null) {
                // Holds the package type slug errors despite the local name.
                val packageAccessTokenErrorList =
                    couponsError.packageTypeSlug ?: emptyList()
                val cabTypeErrorList = couponsError.cabType ?: emptyList()
                val cityIdErrorList = couponsError.cityId ?: emptyList()
                val pickupDateTimeErrorList = couponsError.pickUpDateTime ?: emptyList()
                val couponCodeErrorList = couponsError.couponCode ?: emptyList()
                addErrorMessages(
                    concatLists(
                        packageAccessTokenErrorList,
                        cabTypeErrorList,
                        cityIdErrorList,
                        pickupDateTimeErrorList,
                        couponCodeErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Only Log.e is called here; the exception is not passed to crashlytics.
            Log.e(
                TAG, ErrorResponseParser.LOG_PREFIX_COUPONS + e.message
            )
        }
        // Fallback when none of the five lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the payment mode and common lists, payment mode first.
     */
    @JvmStatic
    fun defaultPaymentChangeModeErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val defaultPaymentChangeModeErrorResponse: RTChangeDefaultPaymentModeErrorResponse? =
                parseErrorBody(
                    RTChangeDefaultPaymentModeErrorResponse::class.java,
                    response
                )
            // The ?. folds both null cases into one check.
            val defaultPaymentModeError =
                defaultPaymentChangeModeErrorResponse?.defaultPaymentModeError
            if (defaultPaymentModeError != null) {
                val paymentModeErrorList = defaultPaymentModeError.paymentMode ?: emptyList()
                val commonErrorList = defaultPaymentModeError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        paymentModeErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Uses the default payment mode change prefix.
            val message = ErrorResponseParser.LOG_PREFIX_DEFAULT_PAYMENT_CHANGE_MODE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when no message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over eight lists: source and destination coordinates, type, existing duration,
     * city id, common. Like couponsErrors, its catch logs without recording to crashlytics.
     */
    @JvmStatic
    fun distanceMatrixErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val distanceMatrixErrorResponse: RTDistanceMatrixErrorResponse? =
                parseErrorBody(
                    RTDistanceMatrixErrorResponse::class.java,
                    response
                )
            // Null for a failed parse or a missing nested error.
            val distanceMatrixError =
                distanceMatrixErrorResponse?.distanceMatrixError
            if (distanceMatrixError != null) {
                val sourceLatitudeErrorList =
                    distanceMatrixError.sourceLatitude ?: emptyList()
                val sourceLongitudeErrorList =
                    distanceMatrixError.sourceLongitude ?: emptyList()
                val destinationLatitudeErrorList =
                    distanceMatrixError.destinationLatitude ?: emptyList()
                val destinationLongitudeErrorList =
                    distanceMatrixError.destinationLongitude ?: emptyList()
                val typeErrorList = distanceMatrixError.type ?: emptyList()
                val existingDurationErrorList =
                    distanceMatrixError.existingDuration ?: emptyList()
                val cityIdErrorList = distanceMatrixError.cityId ?: emptyList()
                val commonErrorList = distanceMatrixError.commonError ?: emptyList()
                addErrorMessages(
                    concatLists(
                        sourceLatitudeErrorList,
                        sourceLongitudeErrorList,
                        destinationLatitudeErrorList,
                        destinationLongitudeErrorList,
                        typeErrorList,
                        existingDurationErrorList,
                        cityIdErrorList,
                        commonErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Only written to the log.
            Log.e(
                TAG, ErrorResponseParser.LOG_PREFIX_DISTANCE_MATRIX + e.message
            )
        }
        // Fallback when all eight lists were empty or without text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over four lists: common, drop-off address, drop-off latitude, drop-off
     * longitude. Here common errors come first.
     */
    @JvmStatic
    fun dropOffLocationUpdateErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val dropOffLocationUpdateErrorResponse: RTUpdateDropOffLocationErrorResponse? =
                parseErrorBody(
                    RTUpdateDropOffLocationErrorResponse::class.java,
                    response
                )
            // Null skips all four getters.
            val updateDropOffLocationError =
                dropOffLocationUpdateErrorResponse?.updateDropOffLocationError
            if (updateDropOffLocationError != null) {
                val commonErrorList = updateDropOffLocationError.commonErrors ?: emptyList()
                val dropOffAddressErrorList =
                    updateDropOffLocationError.dropOffAddressErrors ?: emptyList()
                val dropOffAddressLatErrorList =
                    updateDropOffLocationError.dropOffAddressLatErrors ?: emptyList()
                val dropOffAddressLongErrorList =
                    updateDropOffLocationError.dropOffAddressLongErrors ?: emptyList()
                addErrorMessages(
                    concatLists(
                        commonErrorList,
                        dropOffAddressErrorList,
                        dropOffAddressLatErrorList,
                        dropOffAddressLongErrorList
                    ), messages
                )
            }
        } catch (e: Exception) {
            // Logs with the drop-off location update prefix.
            val message = ErrorResponseParser.LOG_PREFIX_DROPOFF_LOCATION_UPDATE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when nothing was collected.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    // returns null instead of throwing an exception in case of mismatch
    // of the JSON error response and the resultClass
    @JvmStatic
    fun <T> parseErrorBody(resultClass: Class<T>, response: Response<*>): T? {
        // Same null-on-failure contract as parseClonedErrorBody; it is still null when returned
        // from the JSON check or either catch.
        var converted: T? = null
        try {
            // Null for a successful response, which makes the method return null quietly.
            val errorBody = response.errorBody()
            if (errorBody != null) {
                // Peeking lets the JSON check read the text without using up the bytes that
                // convert reads next.
                val tempErrorResponse = errorBody.source().peek().readUtf8()
                try {
                    // Rejects non-JSON text before a converter is looked up.
                    JsonParser.parseString(tempErrorResponse)
                } catch (e: Exception) {
                    // Returns null without logging or recording.
                    return converted
                }
                // Built only once the body has proved to be JSON, and used only to look up the
                // response body converter for resultClass.
                val refreshingToken =
                    NetworkClients.userRetrofit(NetworkClients.plainClient())
                // No annotations are passed, so the lookup depends on resultClass alone.
                val concreteConverter =
                    refreshingToken.responseBodyConverter<T>(resultClass, arrayOfNulls<Annotation>(0))
                // Converts the original body, not a copy, so the converter reads its bytes. Code
                // that needs the body again afterwards should go through parseClonedErrorBody.
                converted = concreteConverter.convert(errorBody)
            }
        } catch (io: IOException) {
            // Read failures while peeking or converting end here with their own prefix.
            val message = ErrorResponseParser.LOG_PREFIX_IO_EXCEPTION + io.message
            AppContainer.getInstance().crashlytics?.recordException(io)
            Log.e(TAG, message)
        } catch (e: Exception) {
            // Other failures, such as JSON that does not match resultClass, end here and the
            // method returns null.
            val message = ErrorResponseParser.LOG_PREFIX_EXCEPTION + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // A converted object only when every step succeeded.
        return converted
    }

    /**
     * Common-shape direct parse that reads only commonErrorList.
     */
    @JvmStatic
    fun favouriteLocationDeleteErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            // A null response or a missing commonError both lead to the fallback.
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Uses the favourite location delete prefix.
            val message = ErrorResponseParser.LOG_PREFIX_FAVOURITE_LOCATION_DELETE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when the common list gave nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the common and phone lists, common first.
     */
    @JvmStatic
    fun forgotPasswordErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val forgotPasswordErrorResponse: RTForgotPasswordErrorResponse? =
                parseErrorBody(
                    RTForgotPasswordErrorResponse::class.java,
                    response
                )
            // The response and its nested forgot-password error must both be present.
            if (forgotPasswordErrorResponse != null) {
                val forgotPasswordError = forgotPasswordErrorResponse.forgotPasswordError
                if (forgotPasswordError != null) {
                    val commonErrorList = forgotPasswordError.commonErrorList ?: emptyList()
                    val phoneErrorList = forgotPasswordError.phoneErrorList ?: emptyList()
                    // Example: common empty and phone holding one message give a single entry.
                    addErrorMessages(concatLists(commonErrorList, phoneErrorList), messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the forgot password prefix.
            val message = ErrorResponseParser.LOG_PREFIX_FORGOT_PASSWORD + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when neither list gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over four lists: common, phone, user id, verification code.
     */
    @JvmStatic
    fun forgotPasswordVerifyOTPErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val forgotPasswordVerifyOTPErrorResponse: RTForgotPasswordVerifyOTPErrorResponse? =
                parseErrorBody(
                    RTForgotPasswordVerifyOTPErrorResponse::class.java,
                    response
                )
            // A failed parse gives null and skips to the fallback.
            if (forgotPasswordVerifyOTPErrorResponse != null) {
                val forgotPasswordVerifyOTPError =
                    forgotPasswordVerifyOTPErrorResponse.forgotPasswordVerifyOTPError
                if (forgotPasswordVerifyOTPError != null) {
                    val commonErrorList = forgotPasswordVerifyOTPError.commonErrorList ?: emptyList()
                    val phoneErrorList = forgotPasswordVerifyOTPError.phoneErrorList ?: emptyList()
                    val userIdErrorList = forgotPasswordVerifyOTPError.userIdErrorList ?: emptyList()
                    val verificationCodeErrorList =
                        forgotPasswordVerifyOTPError.verificationCodeErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            phoneErrorList,
                            userIdErrorList,
                            verificationCodeErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Uses the forgot-password OTP verification prefix.
            val message = ErrorResponseParser.LOG_PREFIX_FORGOT_PASSWORD_VERIFY_OTP + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Adds the fallback when none of the four lists had a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Common-shape direct parse that reads only commonErrorList.
     */
    @JvmStatic
    fun helpAndSupportErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val commonErrorResponse: RTCommonErrorResponse? = parseErrorBody(
                RTCommonErrorResponse::class.java,
                response
            )
            // The ?. covers both a failed parse and a missing nested object.
            val commonError = commonErrorResponse?.commonError
            if (commonError != null) {
                val commonErrorList = commonError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // Logs with the help and support prefix.
            val message = ErrorResponseParser.LOG_PREFIX_HELP_AND_SUPPORT + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when nothing was collected.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse that calls addErrorMessages twice instead of joining lists: email messages are
     * appended first, then common ones. Example: one email message and one common message give
     * [email, common].
     */
    @JvmStatic
    fun invoiceSendErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val sendInvoiceErrorResponse: RTSendInvoiceErrorResponse? =
                parseErrorBody(
                    RTSendInvoiceErrorResponse::class.java,
                    response
                )
            // Null for a failed parse or a missing nested invoice error.
            val invoiceError = sendInvoiceErrorResponse?.invoiceError
            if (invoiceError != null) {
                // Passed without a default; a null list adds nothing and the second call still
                // runs.
                val emailErrorList = invoiceError.emailErrorList
                addErrorMessages(emailErrorList, messages)
                // Appended after the email messages, so common messages always come second.
                val commonErrorList = invoiceError.commonErrorList
                addErrorMessages(commonErrorList, messages)
            }
        } catch (e: Exception) {
            // An exception in the second call keeps the email messages already added.
            val message = ErrorResponseParser.LOG_PREFIX_INVOICE_SEND + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback only when both calls added nothing.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the category id and common lists, category id first.
     */
    @JvmStatic
    fun issuesErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val issuesErrorResponse: RTIssueErrorResponse? =
                parseErrorBody(
                    RTIssueErrorResponse::class.java,
                    response
                )
            // Nested checks on the response and its issueError.
            if (issuesErrorResponse != null) {
                val issueError = issuesErrorResponse.issueError
                if (issueError != null) {
                    val categoryIdErrorList = issueError.categoryId ?: emptyList()
                    val commonErrorList = issueError.commonError ?: emptyList()
                    addErrorMessages(concatLists(categoryIdErrorList, commonErrorList), messages)
                }
            }
        } catch (e: Exception) {
            // Logs with the issues prefix.
            val message = ErrorResponseParser.LOG_PREFIX_ISSUES + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when neither list held a message.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * @param rawErrorResponse must not be consumed since it gets a copy of it in this method
     */
    @JvmStatic
    fun locationValidateErrors(rawErrorResponse: Response<*>): ArrayList<Any> {
        // Cloned-body parse over eight lists: pick-up, stop and drop-off coordinates, then cab
        // type, then common.
        val messages = ArrayList<Any>()
        try {
            // Reads a copy, so the caller can still read the body afterwards.
            val validateLocationErrorResponse: RTValidateLocationErrorResponse? =
                parseClonedErrorBody(
                    RTValidateLocationErrorResponse::class.java,
                    rawErrorResponse
                )
            // Both the response and its nested location error must be non-null.
            if (validateLocationErrorResponse != null) {
                val validateLocationError =
                    validateLocationErrorResponse.validateLocationError
                if (validateLocationError != null) {
                    val pickupLatitudeErrorList =
                        validateLocationError.pickupLatitudeErrors ?: emptyList()
                    val pickupLongitudeErrorList =
                        validateLocationError.pickupLongitudeErrors ?: emptyList()
                    val stopLatitudeErrorList =
                        validateLocationError.stopLatitudeErrors ?: emptyList()
                    val stopLongitudeErrorList =
                        validateLocationError.stopLongitudeErrors ?: emptyList()
                    val dropOffLatitudeErrorList =
                        validateLocationError.dropOffLatitudeErrors ?: emptyList()
                    val dropOffLongitudeErrorList =
                        validateLocationError.dropOffLongitudeErrors ?: emptyList()
                    val cabTypeErrorList =
                        validateLocationError.cabTypeErrors ?: emptyList()
                    val commonErrorList = validateLocationError.commonErrors ?: emptyList()
                    // Order passed to concatLists: pick-up latitude and longitude, stop latitude
                    // and longitude, drop-off latitude and longitude, cab type, common.
                    addErrorMessages(
                        concatLists(
                            pickupLatitudeErrorList,
                            pickupLongitudeErrorList,
                            stopLatitudeErrorList,
                            stopLongitudeErrorList,
                            dropOffLatitudeErrorList,
                            dropOffLongitudeErrorList,
                            cabTypeErrorList,
                            commonErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Logs with the location validation prefix.
            val message = ErrorResponseParser.LOG_PREFIX_LOCATION_VALIDATE + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Fallback when none of the eight lists gave text.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Direct parse over the common, phone and password lists, in that order. Example: a password
     * message alone gives one entry.
     */
    @JvmStatic
    fun loginErrors(response: Response<*>): ArrayList<Any> {
        val messages = ArrayList<Any>()
        try {
            val loginErrorResponse: RTLoginErrorResponse? = parseErrorBody(
                RTLoginErrorResponse::class.java,
                response
            )
            // A failed parse skips all three getters.
            if (loginErrorResponse != null) {
                val loginError = loginErrorResponse.loginError
                if (loginError != null) {
                    val commonErrorList = loginError.commonErrorList ?: emptyList()
                    val phoneErrorList = loginError.phoneErrorList ?: emptyList()
                    val passwordErrorList = loginError.passwordErrorList ?: emptyList()
                    addErrorMessages(
                        concatLists(
                            commonErrorList,
                            phoneErrorList,
                            passwordErrorList
                        ), messages
                    )
                }
            }
        } catch (e: Exception) {
            // Uses the login prefix.
            val message = ErrorResponseParser.LOG_PREFIX_LOGIN + e.message
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
        // Single fallback entry when no message was found.
        if (messages.isEmpty()) {
            messages.add(stringGenericUnknown)
        }
        return messages
    }

    /**
     * Log tag shared by every Log.e call in this object. Being a const val, it is inlined at each
     * use.
     */
    private const val TAG = "a"

    // String resource added when no error message could be read from the response
    private const val stringGenericUnknown = 2131952476

    /**
     * Each prefix is put in front of the exception message in the matching catch block. When
     * e.message is null the log line ends in the text null, as in getRentalFaresError: Caught
     * Exception: null.
     */
    private const val LOG_PREFIX_RENTAL_FARES = "getRentalFaresError: Caught Exception: "
    private const val LOG_PREFIX_RENTAL_PACKAGES = "getRentalPackagesError: Caught Exception: "
    private const val LOG_PREFIX_PAYMENT_DETAILS = "getPaymentDetailsError: Caught Exception: "
    private const val LOG_PREFIX_NEAR_BY_LOCAL_CABS = "getNearByLocalCabsErrors: Caught Exception: "
    private const val LOG_PREFIX_NEAR_BY_CABS = "getNearByCabsErrors: Caught Exception: "
    /**
     * Used by parseErrorBody's IOException branch; LOG_PREFIX_EXCEPTION serves its other branch.
     */
    private const val LOG_PREFIX_IO_EXCEPTION = "getErrorResponse: Caught IOException: "
    private const val LOG_PREFIX_BOOKING_DETAILS = "getBookingDetailsError: Caught Exception: "
    private const val LOG_PREFIX_COMMON_ERRORS = "getCommonErrors: Caught Exception: "
    private const val LOG_PREFIX_OUTSTATION = "getOutstationErrors: Caught Exception: "
    private const val LOG_PREFIX_OUTSTATION_PLACES = "getOutstationPlacesError: Caught Exception: "
    private const val LOG_PREFIX_PASSWORD_RESET = "getPasswordResetErrors: Caught Exception: "
    /**
     * Used by couponsErrors, whose catch only logs.
     */
    private const val LOG_PREFIX_COUPONS = "getCouponsErrors: Caught Exception: "
    private const val LOG_PREFIX_PAYTM_LOAD_MONEY = "getPaytmLoadMoneyErrors: Caught Exception: "
    private const val LOG_PREFIX_PAYTM_WALLET_DELETE =
        "getPaytmWalletDeleteError: Caught Exception: "
    private const val LOG_PREFIX_PROFILE_UPDATE = "getProfileUpdateErrors: Caught Exception: "
    private const val LOG_PREFIX_RATING_QUESTIONS = "getRatingQuestionsError: Caught Exception: "
    private const val LOG_PREFIX_RATING_UPDATE = "getRatingUpdateError: Caught Exception: "
    /**
     * Used by calveLorTransactionChargesErrors.
     */
    private const val LOG_PREFIX_RED_WALLET_TRANSACTION_CHARGES =
        "getCalveLorTransactionChargesErrors: Caught Exception: "
    private const val LOG_PREFIX_REFUND_ACTIVE_BANK_ACCOUNTS =
        "getRefundActiveBankAccounts: Caught Exception: "
    private const val LOG_PREFIX_REFUND_AMOUNT = "getRefundAmountError: Caught Exception: "
    private const val LOG_PREFIX_REFUND_BANK_ACCOUNT_DELETE =
        "getRefundBankAccountDeleteError: Caught Exception: "
    private const val LOG_PREFIX_CALL_REQUEST = "getCallRequestErrors: Caught Exception: "
    private const val LOG_PREFIX_CALL_REQUEST_REASONS =
        "getCallRequestReasonsError: Caught Exception: "
    private const val LOG_PREFIX_CANCEL_REASONS = "getCancelReasonsError: Caught Exception: "
    private const val LOG_PREFIX_CHANGE_PASSWORD = "getChangePasswordErrors: Caught Exception: "
    /**
     * Used by parseClonedErrorBody's general Exception branch; LOG_PREFIX_CONVERSION_IO_EXCEPTION
     * serves its IOException branch.
     */
    private const val LOG_PREFIX_CONVERSION_EXCEPTION =
        "getClonedErrorResponse: Caught exception: "
    private const val LOG_PREFIX_CONVERSION_IO_EXCEPTION =
        "getClonedErrorResponse: Caught IOException: "
    private const val LOG_PREFIX_DEFAULT_PAYMENT_CHANGE_MODE =
        "getDefaultPaymentChangeModeErrors: Caught Exception: "
    /**
     * Used by distanceMatrixErrors, whose catch only logs.
     */
    private const val LOG_PREFIX_DISTANCE_MATRIX = "getDistanceMatrixErrors: Caught Exception: "
    private const val LOG_PREFIX_DROPOFF_LOCATION_UPDATE =
        "getDropOffLocationUpdateError: Caught Exception: "
    private const val LOG_PREFIX_EXCEPTION = "getErrorResponse: Caught exception: "
    private const val LOG_PREFIX_FAVOURITE_LOCATION_DELETE =
        "getFavouriteLocationDeleteError: Caught Exception: "
    private const val LOG_PREFIX_FORGOT_PASSWORD = "getForgotPasswordErrors: Caught Exception: "
    private const val LOG_PREFIX_FORGOT_PASSWORD_VERIFY_OTP =
        "getForgotPasswordVerifyOTPErrors: Caught Exception: "
    private const val LOG_PREFIX_HELP_AND_SUPPORT = "getHelpAndSupportError: Caught Exception: "
    private const val LOG_PREFIX_INVOICE_SEND = "getInvoiceSendError: Caught Exception: "
    private const val LOG_PREFIX_ISSUES = "getIssuesError: Caught Exception: "
    private const val LOG_PREFIX_LOCATION_VALIDATE =
        "getLocationValidateErrors: Caught Exception: "
    private const val LOG_PREFIX_LOGIN = "getLoginErrors: Caught Exception: "
    private const val LOG_PREFIX_REPORT_PROBLEM = "getReportProblemErrors: Caught Exception: "
    private const val LOG_PREFIX_RESEND_OTP = "getResendOTPErrors: Caught Exception: "
    private const val LOG_PREFIX_ROUTE_FARE = "getRouteFareErrors: Caught Exception: "
    private const val LOG_PREFIX_SHARE_BOOKING_ROUTE =
        "getShareBookingRouteErrors: Caught Exception: "
    private const val LOG_PREFIX_SIGNUP = "getSignUpErrors: Caught Exception: "
    private const val LOG_PREFIX_SIGNUP_VERIFY_OTP = "getSignUpVerifyOTPErrors: Caught Exception: "
    private const val LOG_PREFIX_SMARTLOOK_STATUS = "getSmartlookStatusError: Caught Exception: "
    /**
     * Used by sosUpdateErrors; sosAlertErrors uses LOG_PREFIX_SOS_ALERT.
     */
    private const val LOG_PREFIX_SOS = "getSOSUpdateErrors: Caught Exception: "
    private const val LOG_PREFIX_SOS_ALERT = "getSOSAlertErrors: Caught Exception: "
    private const val LOG_PREFIX_SUBMIT_COMPLAINT = "getSubmitComplaintError: Caught Exception: "
    private const val LOG_PREFIX_ADD_NOTES_FOR_DRIVER =
        "getAddNotesForDriverErrors: Caught Exception: "
    private const val LOG_PREFIX_SYNC = "getSyncError: Caught Exception: "
    private const val LOG_PREFIX_ADD_FAVOURITE_LOCATION =
        "getAddFavouriteLocation: Caught Exception: "
    private const val LOG_PREFIX_UPDATE_DEVICE_TOKEN = "getUpdateDeviceToken: Caught Exception: "
    private const val LOG_PREFIX_AWS_S3_UPLOAD_DETAILS =
        "getAwsS3UploadDetailsError: Caught Exception: "
    private const val LOG_PREFIX_UPDATE_PAYTM_DETAILS =
        "getUpdatePaytmDetailsErrors: Caught Exception: "
    private const val LOG_PREFIX_BOOKING_CANCEL = "getBookingCancelErrors: Caught Exception: "
    private const val LOG_PREFIX_ADD_BANK_ACCOUNT = "getAddBankAccountErrors: Caught Exception: "
    /**
     * Used by bookingPaymentUpdateErrors; paymentDetailsErrors has LOG_PREFIX_PAYMENT_DETAILS.
     */
    private const val LOG_PREFIX_PAYMENT_UPDATE = "getBookingPaymentUpdateErrors: Caught Exception: "
    private const val LOG_PREFIX_BOOKING_CONFIRM = "getBookingConfirmErrors: Caught Exception: "
}
