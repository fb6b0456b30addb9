// Cases and members of MapUiSettings that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of MapUiSettings's own cases that were rewritten in MapUiSettings.kt, or that belong to kinds nothing in the tree creates.
package app.coupon

import android.content.Context
import android.location.Location
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import app.bookingcancel.BookingHistoryViewModel
import app.sytenor.droplocation.DropLocationViewModel
import app.booking3.AddressType
import app.measure.EventRecorder
import app.measure.MeasurementService
import app.measure.RequestCallback
import app.measure.UploadHandler
import app.network.AddressDetails
import app.network.AppCompatDelegateHost
import app.offers.OfferNotificationsViewModel
import app.payment.modes.WalletViewModel
import app.paytm.PaytmConfigViewModel
import app.calvelor.ui.RefundViewModel
import app.calvelor.ui.RefundViewModel2
import app.wallet.history.CalveLorHistoryViewModel
import binder.BinderProxy
import bytes.ByteArrays
import callbacks.ResponseCallback
import checks.ComponentChecks
import com.prinorel.sytenor.repository.network.responses.RTAddBankAccountResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccountsResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.google.android.gms.internal.measurement.g0_2
import com.google.android.gms.internal.measurement.i0_2
import com.google.android.gms.internal.measurement.j0_2
import com.google.android.gms.tasks.Task
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import app.core.AppContainer
import errors.RuntimeRemoteException
import events.OnEventListener
import framing.FrameSink
import futures.FutureCompleter
import futures.FutureResolver
import helpers.Helpers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import listeners.DataListener
import location.LocationTaskHandler
import location.TaskContinuation
import menu.MenuCallback
import menu.OptionsMenu
import okhttp3.Call
import okhttp3.Callback
import pdf.DocumentSource
import polling.HttpRequest
import remote.RemoteDelegate
import retrofit2.Response
import service.RemoteCallback
import app.booking3.UserSession
import tasks.CompletionHolder

class MapUiSettings_rest(t: Any?, val kind: Int) : ClickListener, FutureResolver, TaskContinuation, DataListener, Callback, FrameSink, MenuCallback, ResponseCallback, DocumentSource, RemoteCallback, RequestCallback, AddressType {
    /**
     * Leaves target null with kind 24. Any handler that casts target to a non-null type fails
     * until target is assigned.
     */
    constructor() : this(null, 24)

    /**
     * Uses kind 26 and rejects a null service.
     */
    constructor(service: MeasurementService) : this(service, 26) {
        ComponentChecks.checkNotNull(service)
    }

    /**
     * name is not stored; only the handler and kind 28 are kept.
     */
    constructor(handler: UploadHandler, name: String) : this(handler, 28)

    override fun onMenuDismissed(menu: OptionsMenu, allMenusAreClosing: Boolean) {
        // The search below works on the root menu when a submenu is dismissed. For a top-level
        // menu, rootMenu and menu are the same object and updated is false.
        val rootMenu = menu.rootMenu
        var visible = menu
        val updated = rootMenu !== visible
        if (updated) visible = rootMenu
        val activity = target as AppCompatDelegateHost
        val panels = activity.panels
        // A null panels array gives a count of 0, so no panel is found and nothing is closed.
        val count = panels?.size ?: 0
        var savedState: AddressDetails? = null
        for (i in 0 until count) {
            val candidate = panels!![i]
            if (candidate != null && candidate.menu === visible) {
                savedState = candidate
                break
            }
        }
        if (savedState != null) {
            // When the dismissal came from a submenu, the panel's close is announced with its
            // feature id and the whole panel is closed. A top-level dismissal closes it only as
            // far as allMenusAreClosing says.
            if (updated) {
                activity.notifyPanelClosed(savedState.featureId, savedState, rootMenu)
                activity.closePanel(savedState, true)
            } else
                activity.closePanel(savedState, allMenusAreClosing)
        }
    }

    override fun onResult(result: Any?) {
        when(kind) {
            1 -> {
                val viewModel = target as OfferNotificationsViewModel
                viewModel.isLoading.value = false
                val offersLiveData = viewModel.offersLiveData
                var offers: Any? = null
                // Keep only the offer responses of the list; a failed cast is reported and logged
                try {
                    // A result that is not a List leaves offers null. Items of other types are
                    // dropped, so [offer, "x", offer] becomes a two-item list.
                    if (result is List<*>) {
                        val list = ArrayList<Any?>()
                        for (item in result) {
                            if (item is RTNotificationsOffersResponse) {
                                list.add(item)
                            }
                        }
                        offers = list
                    }
                } catch (e: Exception) {
                    val message = Helpers.concatChecked("safeCastList: Caught Exception ", e.message, "message")
                    val crashHandler = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(e)
                    }
                    Log.e("RTExtensions", message)
                }
                // Posts an empty list, never null, whenever filtering produced nothing.
                offersLiveData.value = offers ?: ArrayList<Any?>()
            }
            2 -> {
                val viewModel: BaseBookingViewModel = target as RentalFaresViewModel
                // Clears isLocationFixed before the coupon map is posted. The cast to Map is
                // unchecked, so wrong value types only fail later, when an entry is read.
                viewModel.isLocationFixed = false
                val coupons = result as Map<String, RTCoupons>
                viewModel.addressLiveData.value = coupons
            }
            4 -> {
                val viewModel = target as WalletViewModel
                viewModel.isLoading.value = false
                // Saves cash as the payment mode before the response is posted, so observers of
                // the LiveData see the mode already saved.
                UserSession.savePaymentMode("cash")
                val paymentModeLiveData = viewModel.paymentModeLiveData
                paymentModeLiveData.value = result as RTCommonMessageResponse
            }
            12 -> {
                val viewModel = target as PaytmConfigViewModel
                viewModel.isLoading.value = false
                viewModel.paytmConfigLiveData.value = result as RTPaytmConfigurationResponse
            }
            16 -> {
                val listMy: RTBookingHistoryResponse = result as RTBookingHistoryResponse
                val viewModel = target as BookingHistoryViewModel
                viewModel.handleBookingsResponse(listMy)
            }
            17 -> {
                val viewModel = target as RefundViewModel
                viewModel.isLoading.value = false
                viewModel.addBankAccountLiveData.value = result as RTAddBankAccountResponse
            }
            18 -> {
                val listMy: RTCalveLorRefundBankAccountsResponse = result as RTCalveLorRefundBankAccountsResponse
                val viewModel = target as RefundViewModel2
                viewModel.onBankAccountsLoaded(listMy)
            }
            19 -> {
                val viewModel = target as CalveLorHistoryViewModel
                // Empties the transaction list before handing over the new response, so entries
                // from an earlier load are dropped.
                viewModel.transactions.clear()
                viewModel.onHistoryLoaded(result as RTCalveLorTransactionHistoryResponse)
            }
            else -> {
                // Every kind not listed, including 24, 26 and 28, lands here and needs a
                // DropLocationViewModel target. A result that is not a message response only
                // clears the loading flag.
                val response: RTCommonMessageResponse? = if (result is RTCommonMessageResponse) result else null
                val viewModel = target as DropLocationViewModel
                if (response != null) viewModel.updateResult.value = response.message
                viewModel.isLoading.value = false
            }
        }
    }

    override fun onError(message: String) {
        // Uses the same kind-to-view-model mapping as onResult. Kinds 16 and 18 also set
        // loadingFailed, 19 sets errorState, and 3 resets the UPI flag.
        when(kind) {
            1 -> {
                val viewModel = target as OfferNotificationsViewModel
                viewModel.handleError(message)
            }
            4 -> {
                val viewModel = target as WalletViewModel
                viewModel.handleError(message)
            }
            12 -> {
                val viewModel = target as PaytmConfigViewModel
                viewModel.handleError(message)
            }
            16 -> {
                val viewModel = target as BookingHistoryViewModel
                viewModel.loadingFailed = true
                viewModel.handleError(message)
            }
            17 -> {
                val viewModel = target as RefundViewModel
                viewModel.handleError(message)
            }
            18 -> {
                val viewModel = target as RefundViewModel2
                viewModel.loadingFailed = true
                viewModel.handleError(message)
            }
            19 -> {
                val viewModel = target as CalveLorHistoryViewModel
                viewModel.errorState.value = true
                viewModel.handleError(message)
            }
            else -> {
                val viewModel = target as DropLocationViewModel
                viewModel.handleError(message)
            }
        }
    }

    /**
     * Accepts only a null or empty source. The cast to EventRecorder happens before that check, so
     * a wrong target fails first. The bundle is recorded as an _err event with origin auto and the
     * current time.
     */
    override fun logEvent(source: String?, eventName: String?, bundle: Bundle) {
        val empty = TextUtils.isEmpty(source)
        val recorder = target as EventRecorder
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        recorder.recordEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    override fun transform(completer: FutureCompleter): Any? {
        // target must be a one-argument function; its return value is passed back unchanged.
        return (target as Function1<FutureCompleter, Any?>).invoke(completer)
    }

    override fun onRequestError(
        requestName: String,
        responseCode: Int,
        error: IOException?,
        body: ByteArray?,
        headers: MutableMap<*, *>?
    ) {
        // Every call is reported to the handler as an upload result with the flag true, the
        // response code, the error and the body. requestName and headers are not used.
        val handler = target as UploadHandler
        handler.handleUploadResult(true, responseCode, error, body)
    }

    override fun onApiResponse(response: Response<*>) {
        (target as DropLocationViewModel).handleUpdateResponse(response)
    }

    @Throws(IOException::class)
    override fun renderPdf(context: Context, core: PdfiumCore): PdfDocument {
        val stream = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val read = (target as InputStream).read(buffer)
            if (-1 == read) {
                return core.newDocument(stream.toByteArray())
            }
            stream.write(buffer, 0, read)
        }
    }

    /**
     * Registers the listener at most once. The scan and the insertion of the new pair happen under
     * the same lock on measurement.e, so two threads cannot both add the same listener.
     */
    fun addEventListener(listener: OnEventListener) {
        val measurement = target as i0_2
        val wrapper = synchronized(measurement.e) {
            for (i in 0 until measurement.e.size) {
                // Compares with equals against the first element of each stored Pair. A duplicate
                // logs a warning and returns before any registration is attempted.
                if (listener == (measurement.e[i] as Pair<*, *>).first) {
                    Log.w(measurement.a, "OnEventListener already registered.")
                    return
                }
            }
            val g0 = g0_2(listener)
            measurement.e.add(Pair(listener, g0))
            g0
        }
        // If measurement.h is set, direct registration is tried first. Only the exception types
        // listed fall through to the j0_2 path below; any other exception is rethrown. If
        // measurement.h is null, the j0_2 path is taken directly.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                when (e) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException, is IllegalStateException,
                    is NetworkOnMainThreadException, is NullPointerException, is SecurityException, is UnsupportedOperationException ->
                        Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
                    else -> throw e
                }
            }
        }
        measurement.e(j0_2(measurement, wrapper, 1))
    }

    override fun onDataChanged(data: Any) {
        (target as CompletionHolder).completion.zzc()
    }

    /**
     * Writes 1 for true or 0 for false and sends it with transaction code 8. A RemoteException is
     * rethrown as an unchecked RuntimeRemoteException.
     */
    fun setDataCollectionEnabled(enabled: Boolean) {
        try {
            val proxy: BinderProxy = target as RemoteDelegate
            val parcel = proxy.obtainParcel()
            parcel.writeInt(if (enabled) 1 else 0)
            proxy.transact(parcel, 8)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun onMenuOpened(menu: OptionsMenu): Boolean {
        // Only the root menu is forwarded, and only when the activity has an action bar, its
        // window callback exists and it is not destroyed. The method returns true in every case.
        if (menu === menu.rootMenu) {
            val activity = target as AppCompatDelegateHost
            if (activity.hasActionBar) {
                val callback = activity.window.callback
                if (callback != null && !activity.isDestroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    // Frame header: type byte (0 text, 1 binary), decimal digits of the payload length, 0xFF
    override fun sendFramed(data: Serializable) {
        // Example for the text "hi": its length is 2, so the header is [0, 2, 0xFF], followed by
        // the payload bytes 104 and 105. A length of 12 becomes the header bytes 0, 1, 2, 0xFF,
        // because each decimal digit takes one byte.
        val isText = data is String
        val sink = target as FrameSink
        if (isText) {
            val text = data as String
            with(text.length.toString()) {
                val framedData = ByteArray(length + 2)
                framedData[0] = 0x00
                for (i in indices)
                    framedData[i + 1] = Character.getNumericValue(this[i]).toByte()
                framedData[length + 1] = 0xFF.toByte()                                                          // delimiter
                val payload = ByteArray(text.length)
                for (j in 0 until text.length)
                    // Each position keeps only the low 8 bits of the code point at that index, so
                    // the payload always has as many bytes as the string has chars.
                    payload[j] = Character.codePointAt(text, j).toByte()
                sink.sendFramed(ByteArrays.concat(framedData, payload))
            }
            return
        }
        // Any value that is not a String must be a ByteArray; the bytes are appended after a
        // header that starts with 1.
        val bytes = data as ByteArray
        with(bytes.size.toString()) {
            val framedData = ByteArray(length + 2)
            framedData[0] = 0x01
            for (i in indices)
                framedData[i + 1] = Character.getNumericValue(this[i]).toByte()
            framedData[length + 1] = 0xFF.toByte()                                                          // delimiter
            sink.sendFramed(ByteArrays.concat(framedData, bytes))
        }
    }

    /**
     * Sends a single 0 with transaction code 18, and wraps a RemoteException the same way as
     * setDataCollectionEnabled.
     */
    fun sendDisabledFlag() {
        try {
            val proxy: BinderProxy = target as RemoteDelegate
            val parcel = proxy.obtainParcel()
            parcel.writeInt(0)
            proxy.transact(parcel, 18)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Transport failures reach listeners as an error event carrying the original IOException.
     */
    override fun onFailure(call: Call, e: IOException) {
        val request = target as HttpRequest
        request.emit("error", e)
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        val request = target as HttpRequest
        // The response is stored and its headers are emitted before the status is checked, so
        // listeners get headers even for failed responses.
        request.response = response
        request.emit("responseHeaders", response.headers.toMultimap())
        try {
            if (response.isSuccessful)
                HttpRequest.handleSuccess(request)
            else
                request.emit("error", IOException(response.code.toString()))
        } finally {
            // Closes the response even if handleSuccess throws, so handleSuccess must finish
            // reading the body before it returns.
            response.close()
        }
    }

    override fun onStart() {
        // Uses the same mapping as onResult. At start, kinds 16 and 18 set loadingFailed to true
        // and kind 19 sets errorState to true before handleStart runs.
        when(kind){
            1 -> {
                val viewModel = target as OfferNotificationsViewModel
                viewModel.handleStart()
            }
            2 -> {
                val viewModel = target as RentalFaresViewModel
                viewModel.handleStart()
            }
            3 -> {
                val viewModel = target as PaymentModeViewModel
                viewModel.handleStart()
                viewModel.upiLiveData.value = false
            }
            4 -> {
                val viewModel = target as WalletViewModel
                viewModel.handleStart()
            }
            12 -> {
                val viewModel = target as PaytmConfigViewModel
                viewModel.handleStart()
            }
            16 -> {
                val viewModel = target as BookingHistoryViewModel
                viewModel.loadingFailed = true
                viewModel.handleStart()
            }
            17 -> {
                val viewModel = target as RefundViewModel
                viewModel.handleStart()
            }
            18 -> {
                val viewModel = target as RefundViewModel2
                viewModel.loadingFailed = true
                viewModel.handleStart()
            }
            19 -> {
                val viewModel = target as CalveLorHistoryViewModel
                viewModel.errorState.value = true
                viewModel.handleStart()
            }
            21 -> {
                val viewModel = target as RatingViewModel
                viewModel.handleStart()
            }
            else -> {
                val viewModel = target as DropLocationViewModel
                viewModel.handleStart()
            }
        }
    }

    override fun onErrors(errors: ArrayList<String>) {
        // Mirrors onError for a list of messages. Kinds that are not listed do nothing here, while
        // onError sends them to DropLocationViewModel.
        when(kind){
            1 -> {
                val viewModel = target as OfferNotificationsViewModel
                viewModel.handleErrors(errors)
            }
            4 -> {
                val viewModel = target as WalletViewModel
                viewModel.handleErrors(errors)
            }
            12 -> {
                val viewModel = target as PaytmConfigViewModel
                viewModel.handleErrors(errors)
            }
            16 -> {
                val viewModel = target as BookingHistoryViewModel
                viewModel.loadingFailed = true
                viewModel.handleErrors(errors)
            }
            17 -> {
                val viewModel = target as RefundViewModel
                viewModel.handleErrors(errors)
            }
            18 -> {
                val viewModel = target as RefundViewModel2
                viewModel.loadingFailed = true
                viewModel.handleErrors(errors)
            }
            19 -> {
                val viewModel = target as CalveLorHistoryViewModel
                viewModel.errorState.value = true
                viewModel.handleErrors(errors)
            }
        }
    }

    override fun then(task: Task<*>): Any? {
        // When task.k() is true, the result is cast to Location, which may be null, and passed on.
        // Otherwise the task's exception must be non-null, or !! throws a NullPointerException.
        // The method always returns null.
        val completed = task.k()
        val handler = target as LocationTaskHandler
        if (completed) {
            val location = task.result as Location?
            handler.onLocation(location)
        } else {
            val exception = task.exception!!
            handler.onFailure(exception)
        }
        return null
    }

}
