// Cases and members of CallbackAdapter that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of CallbackAdapter's own cases that were rewritten in CallbackAdapter.kt, or that belong to kinds nothing in the tree creates.
package app.callback

import analyticsevents.EventReceiver
import android.app.Application
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import api.ResponseCallback
import appcompat.ActivityDelegate
import appcompat.ToolbarBar
import binder.BaseBinderProxy
import booking.OutstationRequestTracker
import booking.PaytmLinker
import breadcrumbs.BreadcrumbRegistrar
import bus.EventDispatcher
import cancellation.CancelBookingViewModel
import checks.ArgumentChecks
import com.prinorel.sytenor.repository.network.responses.RTOutstationEnquiriesResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTVerifyPaytmOTPResponse
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import component.MeasurementComponent
import content.ColorResolver
import crashcore.BreadcrumbHandler
import crashcore.LogWriteTask
import crashcore.NonFatalTask
import deferred.SelectorRunnable
import dispatch.SelectorCallback
import emoji.EditTextHelperImpl
import enquiries.OutstationEnquiryViewModel
import enums.EnumOrdinals
import errorparsing.ErrorParser
import feedback.FeedbackViewModel
import gmsapi.ApiOptions
import gmscommon.Checks
import gmscommon.ServiceClient
import graphics.InsetValues
import inject.ValueProvider
import java.io.FileNotFoundException
import java.util.EnumMap
import java.util.HashMap
import java.util.Objects
import lambdas.ScheduleCallback
import location.LocationServiceClient
import location.LocationServiceProxy
import location.ParcelWriter
import location.StatusCallbackStub
import locationsettings.LocationSettingsQuery
import measurement.ConsentSource
import measurement.ConsentType
import measurement.EventListener
import measurement.EventLogger
import measurement.LogChannel
import measurement.LogLevelSwitch
import measurement.MeasurementHost
import measurement.MeasurementRuntime
import menu.MenuCallback
import menu.MenuModel
import monitoring.MonitoringHub
import org.json.JSONException
import outline.Outline
import payment.PaymentViewModel
import paymentdetails.PaymentDetailsViewModel
import paymentmode.CashbackError
import paymentmode.LowBalanceError
import paymentmode.LowBalancePackageError
import paytm.PaytmOtpViewModel
import pdf.DocumentProvider
import places.OutstationPlacesViewModel
import promo.PromoCodeViewModel
import remote.RemoteOperation
import sessions.SessionEvent
import sessionsettings.SessionSettingsSource
import shared.EventTransformer
import shared.TextFormatter
import store.ValueStore
import streams.ValueStream
import tasks.CompletionListener
import tasks.CompletionSource
import transport.EncodingFormat
import transport.EventPriority
import transport.TransportEvent
import transport.TransportSource
import transportimpl.TransportSourceImpl
import util.AppUtils
import viewcompat.InsetsBuilderApi20
import viewcompat.InsetsBuilderApi29
import viewcompat.InsetsBuilderApi30
import viewcompat.InsetsBuilderImpl
import viewcompat.InsetsDispatcher
import viewcompat.InsetsListener
import viewcompat.RootInsetsReader
import viewcompat.SystemInsets
import wallet.RedWalletRefundFragment
import wallet.WalletMessageViewModel
import wallet.WalletTransferViewModel
import wallethistory.WalletHistoryViewModel

class CallbackAdapter_rest :
    ResponseCallback,
    ClickListener,
    ErrorHandler,
    RemoteOperation<Any, Any>,
    CompletionListener<Any?>,
    ValueStore<Any?>,
    InsetsListener,
    MenuCallback,
    DocumentProvider,
    EventListener,
    SessionSettingsSource,
    EventReceiver,
    BreadcrumbRegistrar {

    override fun onSuccess(data: Any?) {

        when (kind) {

            2 -> { // Payment Details

                (reference as PaymentDetailsViewModel).let {
                }
            }
            4 -> {
                (reference as OutstationEnquiryViewModel).let {
                    it.loading.i(false)
                    val enquiriesResponse = data as RTOutstationEnquiriesResponse?
                    if (null != enquiriesResponse) {
                        it.enquiries = enquiriesResponse.enquiries
                        it.enquiryMessage = enquiriesResponse.message
                        it.lastFetchedAt = System.currentTimeMillis()
                    }
                }
            }
            10 -> {
                (reference as PaytmOtpViewModel).let {
                    it.loading.i(false)
                    val responseJson = (data as JsonElement).toString()
                    val payTMVerifyUserResponse = JSONObject(responseJson)
                    if (payTMVerifyUserResponse.has("status")) {
                        val status = payTMVerifyUserResponse.getString("status")
                        if (status == "FAILURE") {
                            it.showError(payTMVerifyUserResponse.getString("message"))
                            return
                        }
                    }
                    val verifyPaytmOTPResponse = Gson().c(
                        RTVerifyPaytmOTPResponse::class.java,
                        responseJson
                    ) as RTVerifyPaytmOTPResponse
                    verifyPaytmOTPResponse.formattedBalance =
                        TextFormatter.format(verifyPaytmOTPResponse.walletBalance)
                    it.loading.i(true)
                    PaytmLinker.link(
                        verifyPaytmOTPResponse,
                        it.walletDetails,
                        SelectorCallback(it, 12)
                    )
                }
            }

            13 -> { //CANCEL BOOKING

                (reference as CancelBookingViewModel).let {
                    it.cancelResult.value.i(data as RTBookingCancelResponse)
                }
            }

            15 -> {
            }
            17 -> {
                val rtCalveLorTransactionHistoryResponse =
                    data as RTCalveLorTransactionHistoryResponse

                WalletHistoryViewModel.onHistoryLoaded(
                    reference as WalletHistoryViewModel,
                    rtCalveLorTransactionHistoryResponse
                )
            }

            18 -> {

                (data as RTOutstationPlacesResponse?)?.places?.forEach { outstationPlaces ->
                            label = AppUtils.formatLabel(

                            ),

                            distance = null,

                            source = null,
                            extras = null
                }

                (reference as OutstationPlacesViewModel).let {
                    it.placesLiveData().i(it.places)
                }
            }

            else -> {

                (reference as PaymentViewModel).let {
                    it.paymentResult.value.i(null)
                    try {
                    } catch (e: Exception) {
                        MonitoringHub.getInstance().crashReporter?.let { crashReporter ->
                            val controller = crashReporter.core.controller
                            val thread = Thread.currentThread()
                            val timestamp = System.currentTimeMillis()
                            Outline.submitTask(
                                controller.worker,
                                NonFatalTask(controller, timestamp, e, thread)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(message: String?) {

        when (kind) {

            0 -> {

                (reference as OutstationPackagesViewModel).let {
                    it.showError(message)
                }
            }

            2 -> {
            }
            4 -> {
                (reference as OutstationEnquiryViewModel).let {
                    it.loading.i(false)
                    it.enquiries = null
                    it.enquiryMessage = null
                }
            }
            10 -> {
                (reference as PaytmOtpViewModel).showError(message)
            }

            15 -> {
            }
            17 -> {
                (reference as WalletHistoryViewModel).let {
                    it.loadFailed = true
                    it.showError(message)
                }
            }

            18 -> {

                (reference as OutstationPlacesViewModel).let {
                    it.showError(message)
                    it.placesLiveData().i(it.places)
                }
            }
        }
    }

    override fun onErrors(errors: ArrayList<*>) {

        when (kind) {

            2 -> {
            }
            4 -> {
                (reference as OutstationEnquiryViewModel).let {
                    it.loading.i(false)
                    it.enquiries = null
                    it.enquiryMessage = null
                }
            }
            10 -> {
            }

            15 -> {
            }
            17 -> {
                (reference as WalletHistoryViewModel).let {
                    it.loadFailed = true
                    it.showErrors(errors)
                }
            }

            18 -> {

                (reference as OutstationPlacesViewModel).let {
                    it.placesLiveData().i(it.places)
                }
            }
        }
    }

    override fun onCancelled() {

        when (kind) {

            0 -> {

                (reference as OutstationPackagesViewModel).let {
                    it.showNoInternet()
                }
            }

            2 -> {
            }
            4 -> {
                (reference as OutstationEnquiryViewModel).let {
                    it.loading.i(false)
                    it.enquiries = null
                    it.enquiryMessage = null
                }
            }
            10 -> {
                (reference as PaytmOtpViewModel).showNoInternet()
            }

            15 -> {
            }
            17 -> {
                (reference as WalletHistoryViewModel).let {
                    it.loadFailed = true
                    it.showNoInternet()
                }
            }

            18 -> {

                (reference as OutstationPlacesViewModel).let {
                    it.showNoInternet()
                    it.placesLiveData().i(it.places)
                }
            }
        }
    }

    override fun onInputChanged(text: String) {

        when (kind) {

            14 -> {
            }
            else -> {
                val rtCalveLorRefundViewModel = (reference as RedWalletRefundFragment).viewModel()
                val doubleText: Double? =
                    if (!text.isBlank() && "." != text) {
                        text.toDouble()
                    } else {
                        null
                    }
                rtCalveLorRefundViewModel.refundAmount = doubleText

                val cancellationChargeValue = rtCalveLorRefundViewModel.cancellationCharge
                if (doubleText != null && doubleText > 0.0) {
                    val chargesResponse = rtCalveLorRefundViewModel.refundCharges
                    if (chargesResponse != null) {
                        val charges = chargesResponse.charges?.firstOrNull { item ->
                            rtCalveLorRefundViewModel.refundAmount?.let { amount ->
                                (item.minAmount == null && item.maxAmount == null) ||
                                    (item.minAmount == null && amount <= item.maxAmount!!) ||
                                    (item.minAmount != null && amount > item.minAmount!! && null == item.maxAmount) ||
                                    (item.minAmount != null && amount > item.minAmount!! && amount <= item.maxAmount!!)
                            } ?: false
                        }
                        if (charges != null) {
                            rtCalveLorRefundViewModel.refundCharge = charges.charge
                            rtCalveLorRefundViewModel.chargeType = charges.chargeType

                            val charge = charges.charge
                            if (charge != null) {
                                val chargeText = charge.toDouble().toString()
                                val message = chargesResponse.chargeMessage
                                cancellationChargeValue.value.i(
                                    message?.replace("\$charge$", chargeText)
                                )
                            } else {
                                cancellationChargeValue.value.i(null)
                            }
                        }
                    }
                } else {
                    cancellationChargeValue.value.i(null)
                }
            }
        }
    }

    // ErrorHandler implementation

    override fun onError(response: Response<*>) {

        when (kind) {

            1 -> {

                (reference as PaymentModeViewModel).let {

                    if (AppUtils.isNotEmpty(errorResponseList)) {

                        errorResponseList?.forEach { errorResponse ->

                            it.balanceErrorEvent.let { balanceErrorLiveData ->

                                if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_CASH_BACK".equals(
                                        errorCode,
                                        true
                                    )
                                ) {

                                    balanceErrorLiveData.value.i(CashbackError().apply {
                                        message = errorResponse.message
                                    })
                                } else if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE".equals(
                                        errorCode,
                                        true
                                    )
                                ) {

                                    balanceErrorLiveData.value.i(LowBalanceError().apply {
                                        message = errorResponse.message
                                    })
                                } else if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE_FOR_PACKAGE".equals(
                                        errorCode,
                                        true
                                    )
                                ) {

                                    balanceErrorLiveData.value.i(LowBalancePackageError().apply {
                                        message = errorResponse.message
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // RemoteOperation implementation
    override fun requestLocationSettings(client: Any, completion: Any) {
        val taskCompletionSource = completion as CompletionSource<*>
        val googleApi: ServiceClient = client as LocationServiceClient
        val locationSettingsRequest = reference as LocationSettingsQuery?
        Checks.check("locationSettingsRequest can't be null", locationSettingsRequest != null)
        val service: BaseBinderProxy = googleApi.getService() as LocationServiceProxy
        val callback = StatusCallbackStub(0, taskCompletionSource)
        val parcel = service.obtainParcel()
        ParcelWriter.writeParcelable(parcel, locationSettingsRequest)
        parcel.writeStrongBinder(callback)
        parcel.writeString(null)
        service.transactOneway(parcel, 63)
    }

    // CompletionListener implementation
    override fun onComplete(task: Task<Any?>) {
        if (!task.k()) {
            val exception = task.g()
            Objects.requireNonNull(exception)
            (reference as CompletionSource<*>).setException(exception)
        }
    }

    // ValueStore implementation
    override suspend fun update(transform: suspend (Any?) -> Any?): Any? {
        return (reference as ValueStore<Any?>).update { transform(it) }
    }

    override val data: ValueStream<Any?>
        get() = (reference as ValueStore<Any?>).data

    // SessionSettingsSource implementation
    override suspend fun updateSettings() {
    }

    // InsetsListener implementation
    override fun onApplyWindowInsets(view: View, insets: SystemInsets): SystemInsets {
        var result = insets
        val systemBarInsets = insets.topInset()

        val bottomSheet = reference as ActivityDelegate
        var top = insets.topInset()
        var showStatusGuard = false
        val actionModeView = bottomSheet.actionModeView
        if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val lp = bottomSheet.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            val layoutChanged: Boolean
            if (bottomSheet.actionModeView.isShown) {
                if (bottomSheet.insetRect == null) {
                    bottomSheet.insetRect = Rect()
                    bottomSheet.localInsetRect = Rect()
                }
                val insetRect = bottomSheet.insetRect
                val localInsetRect = bottomSheet.localInsetRect
                insetRect.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
                ViewUtils.computeFitSystemWindows(bottomSheet.subDecor, insetRect, localInsetRect)
                val fitTop = insetRect.top
                val fitLeft = insetRect.left
                val fitRight = insetRect.right
                val rootInsets = RootInsetsReader.read(bottomSheet.subDecor)
                val rootInsetLeft = rootInsets?.leftInset() ?: 0
                val rootInsetRight = rootInsets?.rightInset() ?: 0

                if (lp.topMargin == fitTop && lp.leftMargin == fitLeft && lp.rightMargin == fitRight) {
                    layoutChanged = false
                } else {
                    lp.topMargin = fitTop
                    lp.leftMargin = fitLeft
                    lp.rightMargin = fitRight
                    layoutChanged = true
                }

                val context = bottomSheet.context
                if (fitTop > 0 && bottomSheet.statusGuard == null) {
                    bottomSheet.statusGuard = View(context)
                    bottomSheet.statusGuard.visibility = View.GONE
                    val lpTopInsetScrim = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        lp.topMargin,
                        Gravity.TOP or Gravity.LEFT
                    )
                    lpTopInsetScrim.leftMargin = rootInsetLeft
                    lpTopInsetScrim.rightMargin = rootInsetRight
                    bottomSheet.subDecor.addView(bottomSheet.statusGuard, -1, lpTopInsetScrim)
                } else {
                    val statusGuard = bottomSheet.statusGuard
                    if (statusGuard != null) {
                        val scrimLp = statusGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val topMargin = lp.topMargin
                        if (scrimLp.height != topMargin ||
                            scrimLp.leftMargin != rootInsetLeft ||
                            scrimLp.rightMargin != rootInsetRight
                        ) {
                            scrimLp.height = topMargin
                            scrimLp.leftMargin = rootInsetLeft
                            scrimLp.rightMargin = rootInsetRight
                            bottomSheet.statusGuard.layoutParams = scrimLp
                        }
                    }
                }

                val statusGuard = bottomSheet.statusGuard
                showStatusGuard = statusGuard != null
                if (showStatusGuard && statusGuard.visibility != View.VISIBLE) {
                    val guard = bottomSheet.statusGuard
                    guard.setBackgroundColor(
                        if ((guard.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                            ColorResolver.getColor(context, R.color.color_line)
                        } else {
                            ColorResolver.getColor(context, R.color.black)
                        }
                    )
                }
                if (!bottomSheet.overlayActionMode && showStatusGuard) {
                    top = 0
                }
            } else if (lp.topMargin != 0) {
                lp.topMargin = 0
                layoutChanged = true
            } else {
                layoutChanged = false
            }
            if (layoutChanged) {
                bottomSheet.actionModeView.layoutParams = lp
            }
        }

        val statusGuard = bottomSheet.statusGuard
        if (statusGuard != null) {
            statusGuard.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        }

        if (systemBarInsets != top) {
            val left = insets.leftInset()
            val right = insets.rightInset()
            val bottom = insets.bottomInset()
            val sdkInt = Build.VERSION.SDK_INT
            val builder: InsetsBuilderImpl = if (sdkInt >= 30) {
                InsetsBuilderApi30(insets)
            } else if (sdkInt >= 29) {
                InsetsBuilderApi29(insets)
            } else {
                InsetsBuilderApi20(insets)
            }
            builder.setSystemWindowInsets(InsetValues.of(left, top, right, bottom))
            result = builder.build()
        }

        val defaultInsets = result.toWindowInsets()
        if (defaultInsets != null) {
            val dispatchedInsets = InsetsDispatcher.onApplyWindowInsets(view, defaultInsets)
            if (dispatchedInsets != defaultInsets) {
                result = SystemInsets.fromWindowInsets(view, dispatchedInsets)
            }
        }
        return result
    }

    // BreadcrumbRegistrar implementation
    override fun setEventReceiver(breadcrumbReceiver: BreadcrumbHandler) {
        reference = breadcrumbReceiver

        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    // EventListener implementation
    override fun logEvent(origin: String?, name: String?, params: Bundle?) {
        val emptyOrigin = TextUtils.isEmpty(origin)
        val eventLogger = reference as EventLogger
        if (emptyOrigin) {
            val runtime = eventLogger.runtime
            if (runtime != null) {
                val logger = runtime.logger
                MeasurementRuntime.checkInitialized(logger)
                logger.internalError.logWithArg(name, "AppId not known when logging event")
                return
            }
        } else {
            eventLogger
                .getScheduler()
                .post(SelectorRunnable(this, origin, name, params, 7))
        }
    }

    // MenuCallback implementation
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        return false
    }

    override fun openOverflowMenu(menu: MenuModel) {
        val actionBar = reference as ToolbarBar
        val overflowMenuShowing = actionBar.decorToolbar.isOverflowMenuShowing
        val callback = actionBar.windowCallback
        // 108 is the support action bar feature id
        if (overflowMenuShowing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    fun sendSessionEvent(state: SessionEvent) {
        val transportSource = (reference as ValueProvider<*>).get() as TransportSource
        val encoding = EncodingFormat("json")
        val transformer = EventTransformer(this, 2)
        (transportSource as TransportSourceImpl)
            .getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(TransportEvent(state, EventPriority.DEFAULT, null), ScheduleCallback(21))
    }

    // DocumentProvider implementation
    @Throws(FileNotFoundException::class)
    override fun openDocument(context: Context, core: PdfiumCore): PdfDocument {
        return core.newDocument(context.contentResolver.openFileDescriptor(reference as Uri, "r"))
    }

    fun logMeasurement(origin: Int, name: String, values: List<*>, cancelable: Boolean, unsigned: Boolean) {
        val component: MeasurementComponent = reference as MeasurementHost
        val channel: LogChannel = when (LogLevelSwitch.levels[EnumOrdinals.ordinal(origin)]) {
            1 -> component.getLogger().verbose
            2 -> if (cancelable) {
                component.getLogger().serviceError
            } else if (!unsigned) {
                component.getLogger().error
            } else {
                component.getLogger().internalError
            }
            3 -> if (cancelable) {
                component.getLogger().serviceWarning
            } else if (!unsigned) {
                component.getLogger().warning
            } else {
                component.getLogger().internalWarning
            }
            4 -> component.getLogger().debug
            else -> component.getLogger().info
        }
        when (values.size) {
            1 -> channel.logWithArg(values[0], name)
            2 -> channel.logWithTwoArgs(values[0], name, values[1])
            3 -> channel.logWithArgs(name, values[0], values[1], values[2])
            else -> channel.log(name)
        }
    }

    override fun getSessionRestartTimeout(): Duration? {
        return takeIf {
        }?.let {
        }
    }

    // EventReceiver implementation
    override fun recordBreadcrumb(parameters: Bundle, name: String?) {
        val breadcrumbHandler = reference as BreadcrumbHandler?
        if (breadcrumbHandler != null) {
            try {
                val breadcrumb = "\$A\$:" + eventToJson(parameters, name)
                val core = breadcrumbHandler.core
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                controller.worker.submit(LogWriteTask(controller, elapsed, breadcrumb))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    constructor(apiOptions: ApiOptions) {
        kind = 19
        Checks.checkNotNull(apiOptions)
        reference = apiOptions
    }

    /**
     * Copies the given [ConsentSource] for each [ConsentType]
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        this.kind = 22
        this.reference = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        (reference as EnumMap<ConsentType, ConsentSource>).putAll(map)
    }

    constructor(type: Int) {
        kind = type
        when (type) {
            22 -> {
                reference = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            }
            else -> {
                reference = HashMap<Any, Any>()
            }
        }
    }

    constructor(editText: EditText) {
        kind = 20
        ArgumentChecks.checkNotNull(editText, "editText cannot be null")
        reference = EditTextHelperImpl(editText)
    }

    /**
     * Sets the appropriate [ConsentSource] based off of the [errorCode]
     */
    fun setStatusFromCode(type: ConsentType, errorCode: Int) {
        var status = ConsentSource.UNSET
        when (errorCode) {
            -30 -> {
                status = ConsentSource.TCF
            }
            -20 -> {
                status = ConsentSource.API
            }
            -10 -> {
                status = ConsentSource.MANIFEST
            }
            0 -> {
                status = ConsentSource.API
            }
            30 -> {
                status = ConsentSource.INITIALIZATION
            }
        }
        (reference as EnumMap<ConsentType, ConsentSource>).put(type, status)
    }

    /**
     * Sets the [ConsentSource] for [ConsentType]
     */
    fun setStatus(type: ConsentType, status: ConsentSource?) {
        (reference as EnumMap<ConsentType, ConsentSource?>).put(type, status)
    }

    override fun toString(): String {
        return when (kind) {
            22 -> {
                val compactString = StringBuilder()
                compactString.append("1")
                ConsentType.values().forEach {
                    var value = (reference as EnumMap<ConsentType, ConsentSource>).get(it)
                    if (value == null) {
                        value = ConsentSource.UNSET
                    }
                    compactString.append(value.code)
                }
                compactString.toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Create a [CallbackAdapter] from a compact string.
         */
        @JvmStatic
        fun fromCompactString(compactString: String): CallbackAdapter {
            val statuses: EnumMap<ConsentType, ConsentSource> =
                EnumMap<ConsentType, ConsentSource>(
                    ConsentType::class.java
                )

            if (compactString.length > ConsentType.values().size) {
                if (compactString[0] == '1') {
                    var index = 1
                    ConsentType.values().forEach { type ->
                        val statusChar = compactString[index++]
                        val status: ConsentSource =
                            ConsentSource.values().firstOrNull { it.code == statusChar } ?: ConsentSource.UNSET
                        statuses[type] = status
                    }

                    return CallbackAdapter(statuses)
                }
            }

            return CallbackAdapter(22)
        }
    }
}
