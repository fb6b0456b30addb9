package app.ui.popup

import accessibility.ViewCommand
import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.viewpager2.widget.ViewPager2
import api.ApiCallback
import api.ApiErrorCallback
import assist.AssistStartTask
import booking.BookingViewModel
import callbacks.ResultCallback
import chars.CharTable
import collectors.CheckedCollector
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
import com.paytm.pgsdk.PaytmPGActivity
import common.PaymentState
import content.ContentInfoSource
import continuations.ResumableContinuation
import androidx.core.content.ContextCompat as DrawableLoader
import entry.EntryViewModel
import errors.ErrorParser
import flows.ValueCollector
import flows.ValueFlow
import gateway.GatewayCallback
import gateway.GatewayLock
import input.InputFragment
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayDeque
import kotlin.coroutines.coroutineContext
import listeners.TextChangeListener
import matching.NumberMatcher
import numbers.NumberPattern
import otp.OtpViewModel
import pager.PageAccessibilityHelper
import payment.ConvertPaymentViewModel
import payment.PaytmViewModel
import app.paymentmode.PaymentModeViewModel
import pool.PoolEntry
import regex.PatternCache
import registry.ComponentRegistry
import retrofit2.Response
import ride.RideViewModel
import sdk.SdkContext
import selection.OptionSelectionListener
import serialization.ValueWriter
import serialization.WriterConfig
import settings.RegistrySettings
import tasks.CompletableTask
import tasks.TaskCompleteListener
import tracking.TrackBookingViewModel
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.wallet.WalletViewModel

class MultiTypeCallback : TextChangeListener, ResultCallback, ApiCallback, NumberMatcher, ValueFlow, ContentInfoSource, ApiErrorCallback, TaskCompleteListener, GatewayCallback, ViewCommand {

    // Selects which behaviour the shared callback methods perform
    val kind: Int
    var target: Any? = null

    constructor(i: Int) {
        kind = i
        when (i) {
            2 ->
                target = PatternCache(3)
            3 -> {
                val chars = CharTable.CHARS
                target = ArrayDeque<PoolEntry>(0)
            }
            5 ->
                return
            7 ->
                target = ArrayList<Any?>()
            8 -> {
                val sharedPreferences: SharedPreferences = SdkContext.getApplicationContext().getSharedPreferences(
                    "com.facebook.AccessTokenManager.SharedPreferences",
                    0
                )
                target = sharedPreferences
            }
            else ->
                target = HashSet<Any?>()
        }
    }

    constructor(registry: ComponentRegistry, settings: RegistrySettings) {
        kind = 16
        target = registry
    }

    constructor(o: Any?, i: Int) {
        kind = i
        target = o
    }

    constructor(context: Context, isVisible: Boolean, isCash: Boolean, dismissListener: OptionSelectionListener) {
        kind = 13

        val binding = RtPopupLayoutRideDetailOptionBinding.inflate(LayoutInflater.from(context))
        binding.apply {
            val popUpWindow = PopupWindow(context)
            popUpWindow.contentView = root
            popUpWindow.height = context.resources.getDimensionPixelSize(R.dimen.rt_35_mtrl)
            popUpWindow.width = context.resources.getDimensionPixelSize(R.dimen._147_mtrl)
            popUpWindow.elevation = 4f
            popUpWindow.setBackgroundDrawable(DrawableLoader.load(context, R.drawable.rt_rectangle_8_popup_window))
            popUpWindow.isOutsideTouchable = true
            popUpWindow.isFocusable = true

            tvCash.text = if (isVisible) context.getString(R.string.call_driver) else context.getString(R.string.rt_cancel_ride)
            tvWallet.text = if (isCash) context.getString(R.string.cash) else context.getString(R.string.wallet)

            tvCash.setOnClickListener {
                dismissListener.onOptionSelected(null, 0)
            }
            tvWallet.setOnClickListener {
                dismissListener.onOptionSelected(null, 1)
            }

            target = popUpWindow
        }
    }

    @Synchronized
    fun release(entry: PoolEntry) {
        entry.data = null
        entry.state = null
        (target as ArrayDeque<PoolEntry>).offer(entry)
    }

    fun initAssist() {
        synchronized(GatewayLock::class.java) {}
        if (!TextUtils.isEmpty(
                (target as PaytmPGActivity).D
            ) && !TextUtils.isEmpty((target as PaytmPGActivity).E)
        ) {
            (target as PaytmPGActivity).A.initialize(
                target as PaytmPGActivity,
                (target as PaytmPGActivity).a!!.id,
                (target as PaytmPGActivity).c,
                (target as PaytmPGActivity).B,
                (target as PaytmPGActivity).E,
                (target as PaytmPGActivity).D
            )
            Thread(AssistStartTask((target as PaytmPGActivity).A)).start()
        } else {
            (target as PaytmPGActivity).A.initialize(
                target as PaytmPGActivity,
                (target as PaytmPGActivity).a!!.id,
                (target as PaytmPGActivity).c,
                (target as PaytmPGActivity).B,
                "",
                ""
            )
            Thread(AssistStartTask((target as PaytmPGActivity).A)).start()
        }
        val assistSession = (target as PaytmPGActivity).A.session
        (target as PaytmPGActivity).F = assistSession
        if (assistSession != null) {
            synchronized(GatewayLock::class.java) {}
            assistSession.listener = target as PaytmPGActivity
        } else {
            synchronized(GatewayLock::class.java) {}
        }
        val assistSession2 = (target as PaytmPGActivity).A.session
        (target as PaytmPGActivity).F = assistSession2
        if (assistSession2 != null) {
            synchronized(GatewayLock::class.java) {}
            assistSession2.listener = target as PaytmPGActivity
        } else {
            synchronized(GatewayLock::class.java) {}
        }
    }

    fun matchesPattern(charSequence: CharSequence, description: NumberPattern): Boolean {
        if (description.pattern.isEmpty()) {
            return false
        }
        val matcher = (target as PatternCache).getPattern(description.pattern).matcher(charSequence)
        return if (matcher.lookingAt()) {
            matcher.matches()
        } else {
            false
        }
    }

    override suspend fun collect(collector: ValueCollector) {
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            (target as suspend CheckedCollector.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        if (exception == null) {
            if ((task as CompletableTask<*>).canceled) {
                (target as ResumableContinuation<Any?>).cancel(null)
            } else {
                (target as ResumableContinuation<Any?>).resumeWith(Result.success(task.result))
            }
        } else {
            (target as ResumableContinuation<Any?>).resumeWith(Result.failure(exception))
        }
    }

    fun serialize(obj: Any?): String {
        val stringWriter = StringWriter()
        try {
            (target as WriterConfig).let {
                val gson = ValueWriter(
                    stringWriter,
                    it.indent,
                    it.newline,
                    it.spacing,
                    it.sortKeys
                )
                gson.write(obj)
                gson.finish()
                gson.writer.flush()
            }
        } catch (e: IOException) {
        }
        return stringWriter.toString()
    }

    override fun onTextChanged(token: String?) {
        when(kind) {
            4 -> {
                (target as EntryViewModel).enteredText =
                    token!!.trim()
            }
            else -> {
                (target as InputFragment).inputViewModel.value.text = token
            }
        }
    }

    override fun onFailure(errorResponse: String?) {
        when(kind) {
            6 -> (target as OtpViewModel).showError(errorResponse)
            9 -> (target as RideViewModel).showError(errorResponse)
            11 -> (target as BookingViewModel).showError(errorResponse)
            19 -> (target as PaytmViewModel).showError(errorResponse)
            20 -> (target as ConvertPaymentViewModel).showError(errorResponse)
            22 -> {
                (target as WalletViewModel).apply {
                    isRequestDone = true
                    getLoadingMore().value = false
                    showError(errorResponse)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    showError(errorResponse)
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).showError(errorResponse)
        }
    }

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
                    distance = resp.getDistance()
                    duration = resp.getDuration()
                    directionMatrix.value.value = resp
                }
            }
            11 -> {
                (target as BookingViewModel).apply {
                    isLoading.value = false
                    onBookingResponse(response as RTBookingResponse)
                }
            }
            19 -> {
                (target as PaytmViewModel).apply {
                    isLoading.value = false
                    addPaytmOtpResponse.value.value = response as RTGetAddPaytmOTPResponse
                }
            }
            20 -> {
                (target as ConvertPaymentViewModel).apply {
                    (response as RTConvertPaymentResponse?)?.let { res ->
                        convertedPayment = res.getData()
                        paymentConverted.value.value = true
                        isLoading.value = false
                    }
                }
            }
            22 -> {
                (response as RTCalveLorTransactionHistoryResponse?)?.let { res ->
                    WalletViewModel.onTransactionHistory(target as WalletViewModel, res)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).getTrackBookingResponse().value = response as RTTrackBookingResponse
            }
            else -> {
                (target as PaymentModeViewModel).apply {
                    isLoading.value = false
                    PaymentState.isUpiPending = false
                    PaymentState.setPaymentMode("cash")
                    changePaymentResponse.value.value = response as RTCommonMessageResponse
                }
            }
        }
    }

    override fun getFlags() = (target as ContentInfo).flags

    override fun getWrapped() = target as ContentInfo

    override fun perform(p0: View): Boolean {
        val nextItem: Int = (p0 as ViewPager2).currentItem + 1
        val pager = (target as PageAccessibilityHelper).viewPager as ViewPager2
        if (pager.H) {
            pager.b(nextItem, true)
        }
        return true

    }

    override fun onErrorResponse(error: Response<*>) {
        (target as ConvertPaymentViewModel).apply {
            val errorBody = ErrorParser.parseErrors(error)
            val rtUpiErrorResponse: RTUpiErrorResponse? = ErrorParser.parseErrorBody(RTUpiErrorResponse::class.java, error)
            val errorMessageList = rtUpiErrorResponse?.getError()?.getDetails() ?: rtUpiErrorResponse?.getError()?.getErrors()
            var isAlready = true
            if (errorMessageList.isNotNullOrEmpty()) {
                errorMessageList!!.forEach {
                    val msg = it.getCode() ?: return@forEach
                    when(msg) {
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-BOOKING_ID-EXISTS" -> {
                            errorMessage.value.value = R.string.rt_error_booking_not_found
                            isAlready = false
                        }
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-ALREADY_CONVERTED_TO_CASH" -> {
                            upiPaymentStatus.value.value = "UPI_PAYMENT_DELAY"
                            isAlready = false
                        }
                        "CHANGE_BOOKING_PAYMENT_TO_CASH-UPI_PAYMENT_ALREADY_DONE" -> {
                            upiPaymentStatus.value.value = "UPI_PAYMENT_SUCCESS"
                            isAlready = false
                        }
                    }
                }
            }
            if (isAlready) {
                showErrors(errorBody)
            }
            isLoading.value = false
        }
    }

    override fun onNoInternet() {
        when(kind) {
            6 -> (target as OtpViewModel).showNoInternet()
            9 -> (target as RideViewModel).showNoInternet()
            11 -> (target as BookingViewModel).showNoInternet()
            19 -> (target as PaytmViewModel).showNoInternet()
            20 -> (target as ConvertPaymentViewModel).showNoInternet()
            22 -> {
                (target as WalletViewModel).apply {
                    isRequestDone = true
                    getLoadingMore().value = false
                    showNoInternet()
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    showNoInternet()
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).showNoInternet()
        }
    }

    override fun getClip(): ClipData = (target as ContentInfo).clip

    override fun onErrors(errors: ArrayList<*>) {
        when(kind) {
            6 -> (target as OtpViewModel).showErrors(errors)
            9 -> (target as RideViewModel).showErrors(errors)
            11 -> (target as BookingViewModel).showErrors(errors)
            19 -> {}
            20 -> (target as ConvertPaymentViewModel).isLoading.value = false
            22 -> {
                (target as WalletViewModel).apply {
                    isRequestDone = true
                    getLoadingMore().value = false
                    showErrors(errors)
                }
            }
            24 -> {
                (target as TrackBookingViewModel).apply {
                    showErrors(errors)
                    getTrackBookingResponse().value = null
                }
            }
            else -> (target as PaymentModeViewModel).showErrors(errors)
        }
    }

    override fun getSource() = (target as ContentInfo).source

    override fun toString(): String {
        return when(kind) {
            18 -> {
                "ContentInfoCompat{${target as ContentInfo}}"
            }
            else -> super.toString()
        }
    }

    constructor(contentInfo: ContentInfo) {
        kind = 18
        target = contentInfo
    }
    companion object {
        @JvmField @Volatile var sharedInstance: MultiTypeCallback? = null
    }
}
