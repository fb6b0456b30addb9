/*
 * One class acts as a callback for many unrelated callers: an integer kind fixed at construction
 * picks what each shared method does with the object held in target. The network callbacks
 * (onSuccess, onFailure, onErrors, onNoInternet) switch on kind, cast target to the matching view
 * model and update its loading flags and live values. Any kind they do not list falls to
 * PaymentModeViewModel. Other roles use target directly: a regex cache for phone-number matching,
 * a flow body for collect, a continuation resumed by a finished Task, and a popup window built by
 * the four-argument constructor. Target must hold the type a method casts to before that method
 * runs, or the cast throws ClassCastException.
 */
package app.ui.popup

import androidx.core.view.accessibility.AccessibilityViewCommand
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.viewpager2.widget.ViewPager2
import app.network.ResponseCallback as ApiCallback
import app.network.ResponseCallback as ApiErrorCallback
import app.booking.ui2.SosAlertViewModel as BookingViewModel
import app.network.ResponseCallback as ResultCallback
import kotlinx.coroutines.flow.flow
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.RtPopupLayoutRideDetailOptionBinding
import com.prinorel.sytenor.repository.network.error.RTUpiErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTConvertPaymentResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTResendOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.google.android.gms.tasks.Task
import common.PaymentState
import kotlinx.coroutines.CancellableContinuation
import androidx.core.content.ContextCompat
import app.network.errors.ErrorResponseParser as ErrorParser
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.coroutineContext
import com.google.i18n.phonenumbers.internal.MatcherApi
import com.google.i18n.phonenumbers.Phonemetadata
import app.booking.otp.OtpViewModel
import app.payment.PaymentViewModel as ConvertPaymentViewModel
import app.payment.AddPaytmViewModel as PaytmViewModel
import app.paymentmode.PaymentModeViewModel
import com.google.i18n.phonenumbers.internal.RegexCache
import retrofit2.Response
import app.booking.tracking.CabTrackingViewModel as RideViewModel
import notes.NotesOptionCallback as OptionSelectionListener
import booking.voicenotes.OptionClickListener
import com.google.android.gms.tasks.OnCompleteListener
import app.booking.CabSelectionViewModel as TrackBookingViewModel
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.transactions.TransactionHistoryViewModel as WalletViewModel
import app.place.db.ApplyCouponBinding

/**
 * The class implements four interfaces at once, but only the methods that fit its kind and target
 * can be used. Calling one meant for another kind casts target to the wrong type.
 */
class MultiTypeCallback : ResultCallback, Flow<Any?>, OnCompleteListener<Any?>, AccessibilityViewCommand {

    // Selects which behaviour the shared callback methods perform
    val kind: Int
    /**
     * Holds the object every role works on. It is mutable and typed Any?, so each use casts it,
     * and a caller can replace it after construction.
     */
    var target: Any? = null
    /** The coupon screen's binding (kind 29: CouponAdapter's listener). */
    val binding: ApplyCouponBinding get() = target as ApplyCouponBinding

    /**
     * Builds a default target from the kind alone. Kind 2 gets a RegexCache of size 3, which
     * matchesPattern needs. Kind 7 gets an empty ArrayList, kind 5 keeps the null initializer
     * because of the early return, and any other kind gets an empty HashSet.
     */
    constructor(i: Int) {
        kind = i
        when (i) {
            2 ->
                target = RegexCache(3)
            5 ->
                return
            7 ->
                target = ArrayList<Any?>()
            else ->
                target = HashSet<Any?>()
        }
    }

    /**
     * Wraps an existing object such as a view model, continuation or flow block. The kind must
     * agree with the cast made by the method that will be called, e.g. kind 6 with an
     * OtpViewModel.
     */
    constructor(o: Any?, i: Int) {
        kind = i
        target = o
    }

    /**
     * Fixes kind at 13, which none of the network switches list, so those methods would cast
     * target to PaymentModeViewModel.
     */
    constructor(context: Context, isVisible: Boolean, isCash: Boolean, dismissListener: OptionSelectionListener) {
        kind = 13

        val binding = RtPopupLayoutRideDetailOptionBinding.inflate(LayoutInflater.from(context))
        binding.apply {
            val popUpWindow = PopupWindow(context)
            popUpWindow.contentView = root
            // Height and width come from dimension resources, already converted to pixels.
            popUpWindow.height = context.resources.getDimensionPixelSize(R.dimen.rt_35_mtrl)
            popUpWindow.width = context.resources.getDimensionPixelSize(R.dimen._147_mtrl)
            popUpWindow.elevation = 4f
            popUpWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rt_rectangle_8_popup_window))
            // Outside touches reach the window and it takes focus; with the background drawable
            // set above, a touch outside dismisses it.
            popUpWindow.isOutsideTouchable = true
            popUpWindow.isFocusable = true

            // The first row reads "call driver" when isVisible is true and "cancel ride"
            // otherwise. The second row shows cash or wallet according to isCash.
            tvCash.text = if (isVisible) context.getString(R.string.call_driver) else context.getString(R.string.rt_cancel_ride)
            tvWallet.text = if (isCash) context.getString(R.string.cash) else context.getString(R.string.wallet)

            // Each row gets its own OptionClickListener carrying the dismiss listener, this object
            // and the row index: 0 for the first row, 1 for the second.
            tvCash.setOnClickListener(
                OptionClickListener(dismissListener, this@MultiTypeCallback, 0)
            )
            tvWallet.setOnClickListener(
                OptionClickListener(dismissListener, this@MultiTypeCallback, 1)
            )

            // The window is stored only after its rows are wired, and it is not shown here.
            target = popUpWindow
        }
    }

    /**
     * Needs a kind 2 target. An empty national pattern returns false at once. Otherwise lookingAt
     * tests the prefix and matches then requires the whole input. E.g. pattern \d{3} on "1234"
     * passes lookingAt but fails matches, giving false; on "12" lookingAt already fails.
     */
    fun matchesPattern(charSequence: CharSequence, description: Phonemetadata.PhoneNumberDesc): Boolean {
        if (description.nationalNumberPattern.isEmpty()) {
            return false
        }
        val matcher = (target as RegexCache).getPatternForRegex(description.nationalNumberPattern).matcher(charSequence)
        return if (matcher.lookingAt()) {
            matcher.matches()
        } else {
            false
        }
    }

    /**
     * Target must be a suspend block with a FlowCollector receiver. Each collect builds a fresh
     * flow, so every collector runs the block again from the start.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow(target as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
    }

    /**
     * Bridges a finished Task to a suspended coroutine. The exception is checked first, so a
     * failed task resumes with that failure. A cancelled task cancels the continuation with no
     * cause, and only a clean task resumes with its result.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                (target as CancellableContinuation<Any?>).cancel(null)
            } else {
                (target as CancellableContinuation<Any?>).resumeWith(Result.success(task.result))
            }
        } else {
            (target as CancellableContinuation<Any?>).resumeWith(Result.failure(exception))
        }
    }

    /**
     * Kind 22 clears both of the wallet's loading flags before handling the error. Kind 24 also
     * nulls the tracking response, so observers see the request ended without data.
     */
    override fun onFailure(errorResponse: String?) {
        when(kind) {
            6 -> (target as OtpViewModel).showError(errorResponse)
            9 -> (target as RideViewModel).handleError(errorResponse)
            11 -> (target as BookingViewModel).handleError(errorResponse)
            19 -> (target as PaytmViewModel).handleError(errorResponse)
            20 -> (target as ConvertPaymentViewModel).handleError(errorResponse)
            22 -> {
                (target as WalletViewModel).apply {
                    isLoading = false
                    loadingState.value = false
                    handleError(errorResponse)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    handleError(errorResponse)
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).handleError(errorResponse)
        }
    }

    /**
     * Each kind casts the response to its own type. Only kinds 20 and 22 use nullable casts and
     * skip a null response. A null reaching any other kind fails its non-null cast.
     */
    override fun onSuccess(response: Any?) {
        when(kind) {
            6 -> {
                (target as OtpViewModel).apply {
                    resendOtpResponse.value.value = response as RTResendOTPResponse
                    isLoading.value = false
                }
            }
            9 -> {
                val resp = response as RTDirectionMatrixResponse
                (target as RideViewModel).apply {
                    // Distance and duration are copied before the matrix is published, so
                    // observers reacting to directionMatrix read the new numbers.
                    distance = resp.getDistance()
                    duration = resp.getDuration()
                    directionMatrix.value.value = resp
                }
            }
            11 -> {
                (target as BookingViewModel).apply {
                    loadingState.value = false
                    onBookingResponse(response as RTBookingResponse)
                }
            }
            19 -> {
                (target as PaytmViewModel).apply {
                    loadingState.value = false
                    toastEvent.value = response as RTGetAddPaytmOTPResponse
                }
            }
            20 -> {
                (target as ConvertPaymentViewModel).apply {
                    (response as RTConvertPaymentResponse?)?.let { res ->
                        onPaymentConverted(res)
                    }
                }
            }
            22 -> {
                (response as RTCalveLorTransactionHistoryResponse?)?.let { res ->
                    (target as WalletViewModel).handleTransactionHistoryResponse(res)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).getTrackBookingResponse().value = response as RTTrackBookingResponse
            }
            else -> {
                (target as PaymentModeViewModel).apply {
                    loadingState.value = false
                    // The fallback path clears the pending UPI flag and records cash in the shared
                    // PaymentState before publishing the response.
                    PaymentState.isUpiPending = false
                    PaymentState.setPaymentMode("cash")
                    changePaymentResponse.value.value = response as RTCommonMessageResponse
                }
            }
        }
    }

    /**
     * Moves a ViewPager2 one page on with a smooth scroll; from item 2 it goes to 3. The move
     * happens only while user input is enabled, yet true is returned even when it is skipped.
     */
    override fun perform(p0: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val nextItem: Int = (p0 as ViewPager2).currentItem + 1
        val pager = p0
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(nextItem, true)
        }
        return true

    }

    /**
     * Casts target to ConvertPaymentViewModel for every kind. It uses the bookingId error list
     * when present and falls back to commonErrorList.
     */
    override fun onErrorResponse(error: Response<*>) {
        (target as ConvertPaymentViewModel).apply {
            val errorBody = ErrorParser.commonErrors(error)
            val rtUpiErrorResponse: RTUpiErrorResponse? = ErrorParser.parseErrorBody(RTUpiErrorResponse::class.java, error)
            val errorMessageList = rtUpiErrorResponse?.commonError?.bookingId ?: rtUpiErrorResponse?.commonError?.commonErrorList
            // Stays true unless one of the three known codes is found; any match suppresses the
            // generic handleErrors. Entries with a null code are skipped. E.g. a single
            // ALREADY_CONVERTED_TO_CASH code sets status "UPI_PAYMENT_DELAY", and no generic error
            // is shown.
            var isAlready = true
            if (errorMessageList.isNotNullOrEmpty()) {
                errorMessageList!!.forEach {
                    val msg = it.code ?: return@forEach
                    when(msg) {
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-BOOKING_ID-EXISTS" -> {
                            lazyEvent.value = R.string.rt_error_booking_not_found
                            isAlready = false
                        }
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-ALREADY_CONVERTED_TO_CASH" -> {
                            statusState.value = "UPI_PAYMENT_DELAY"
                            isAlready = false
                        }
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-UPI_PAYMENT_ALREADY_DONE" -> {
                            statusState.value = "UPI_PAYMENT_SUCCESS"
                            isAlready = false
                        }
                    }
                }
            }
            if (isAlready) {
                handleErrors(errorBody)
            }
            // Loading is cleared on every path, whether or not a code matched.
            loadingState.value = false
        }
    }

    /**
     * Not an override, so callers invoke it directly. It follows onFailure's kind mapping,
     * including the wallet flag reset for 22 and the nulled tracking response for 24.
     */
    fun onNoInternet() {
        when(kind) {
            6 -> (target as OtpViewModel).showNoInternet()
            9 -> (target as RideViewModel).handleFailure()
            11 -> (target as BookingViewModel).handleFailure()
            19 -> (target as PaytmViewModel).handleFailure()
            20 -> (target as ConvertPaymentViewModel).handleFailure()
            22 -> {
                (target as WalletViewModel).apply {
                    isLoading = false
                    loadingState.value = false
                    handleFailure()
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    handleFailure()
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).handleFailure()
        }
    }

    /**
     * Kind 20 only clears loading; its error list is not passed on.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when(kind) {
            6 -> (target as OtpViewModel).showErrors(errors)
            9 -> (target as RideViewModel).handleErrors(errors)
            11 -> (target as BookingViewModel).handleErrors(errors)
            19 -> (target as PaytmViewModel).handleErrors(errors)
            20 -> (target as ConvertPaymentViewModel).loadingState.value = false
            22 -> {
                (target as WalletViewModel).apply {
                    isLoading = false
                    loadingState.value = false
                    handleErrors(errors)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    handleErrors(errors)
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).handleErrors(errors)
        }
    }

    /**
     * Every kind reaches the else branch, so the default object string is returned.
     */
    override fun toString(): String {
        return when(kind) {
            else -> super.toString()
        }
    }
    companion object {
        /**
         * Volatile makes a write from one thread visible to reads on others. Nothing shown here
         * assigns it.
         */
        @JvmField @Volatile var sharedInstance: MultiTypeCallback? = null
    }
}

// The direction matrix answer's distance and duration under the getter names kind 9 reads
private fun RTDirectionMatrixResponse.getDistance() = distance
private fun RTDirectionMatrixResponse.getDuration() = duration
