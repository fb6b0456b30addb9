package app.callbacks

import api.RemoteRequests
import accessibility.ErrorListener

import animatable.ListenerCallback

import animation.KeyframeAnimation
import animation.PathKeyframeAnimation
import animation.SimpleKeyframeAnimation

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.SparseIntArray
import android.view.View

import androidx.fragment.app.C_2
import androidx.viewpager2.widget.ViewPager2

import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTFaresError
import com.prinorel.sytenor.repository.network.error.RTNearByLocalCabsError
import com.prinorel.sytenor.repository.network.error.RTNearByLocalCabsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRentalFaresErrorResponse
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.responses.RTAddNotesResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTNearbyLocalCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmChecksumResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTUpdateSOSPhoneResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.google.firebase.perf.metrics.Trace

import perfproto.TraceProto
import perfproto.TraceProtoBuilder
import perfproto.TraceProtoItem

import java.io.File
import java.io.FileInputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern

import kotlin.Pair

import app.booking3.ObservableValue
import app.booking3.PreferenceStore
import app.booking3.UserSession

import org.json.JSONObject

import retrofit2.Response

import unnamed.RTCallRequestResponse


import app.analytics.buildErrorMessage
import app.analytics.isNonEmptyList
import app.analytics.parseAmount
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.trackFragmentClick

import app.booking.confirm.LocalBookingViewModel
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.BookingCache
import app.booking.callbacks.RouteFareCoordinateMessage
import app.contactsupport.ContactSupportViewModel
import app.sytenor.droplocation.InvalidPickupRegionError
import app.network.errors.ErrorResponseParser
import app.payment.AddPaytmViewModel
import app.payment.CalvelorPaymentViewModel
import app.rental.RentalPackageViewModel
import app.ticketdetails.TicketDetailsFragment
import app.ui2.ErrorHandler
import app.wallet.WalletViewModel
import app.core.AppContainer
import attachments.AttachmentListener
import listener.ClickListener
import barcodecommon.BarcodeMatrix
import barcodeformats.UpcEanWriter
import barcodewriter.PagerCallback
import bundles.BundleBuilder
import callrequest.CallRequestViewModel
import app.coupon.ApplyCouponViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashHandlerHolder
import crashreporting.core.CommonUtils
import crashstore.CrashFileStore
import createaccount.CreateAccountViewModel
import framelisteners.FrameMetricsListener
import framemetrics.FrameMetricsHolder
import app.booking.ui.SubHelpTopicsViewModel
import keyframes.CabTypeItem
import notes.NotesViewModel
import pager.PagerHolder
import paytm.PaytmOrderModel
import perfsessions.SessionInfo
import app.rating.RatingViewModel
import regexcache.LruCache
import regexcache.LruLinkedHashMap
import app.network.ResponseCallback as ResultCallback
import app.text.StringUtils
import util.text.TextHelpers
import voucher.ApplyVoucherFragment

class ResponseCallback : ClickListener, ResultCallback, PagerCallback, ErrorHandler, ErrorListener,
    AttachmentListener, ListenerCallback {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(context: Context) {
        kind = 0
        val storage = SignInStorage.getInstance(context)
        target = storage
        storage.loadAccount()
        storage.loadOptions()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                val holder = FrameMetricsHolder()
                holder.metrics = arrayOfNulls<SparseIntArray>(9)
                holder.activities = ArrayList<Any?>()
                holder.listener = FrameMetricsListener(holder)
                holder.trackingFlags = 1
                target = holder
            }
            14 -> target = UpcEanWriter(0)
            else -> {
                // Pattern cache holding up to 100 entries
                val cache = LruCache()
                cache.maxSize = 100
                cache.map = LruLinkedHashMap(cache, 134)
                target = cache
            }
        }
    }

    constructor(fileStore: CrashFileStore) {
        kind = 2
        target = File(fileStore.rootDir as File, "com.crashlytics.settings.json")
    }

    override fun createAnimation(): KeyframeAnimation {
        val keyframes = target as List<*>
        if ((keyframes[0] as CabTypeItem).isStatic()) {
            return SimpleKeyframeAnimation(1, keyframes)
        }
        return PathKeyframeAnimation(keyframes)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val response = result as RTHelpTopicsResponse
                SubHelpTopicsViewModel.onTopicsLoaded(target as SubHelpTopicsViewModel, response)
            }
            5 -> {
                val preferences: PreferenceStore = UserSession.preferences
                preferences.editor.putBoolean("need_to_show_guided_tour", true).apply()
                preferences.editor.putBoolean("need_to_show_drag_indicator", true).apply()

                val user: RTUserResponse? = (result as RTProfileUpdateResponse).getUser()

                if (user != null) {
                    (target as CreateAccountViewModel).onUserUpdated(user)
                }
            }
            9 -> {
                val viewModel = target as CallRequestViewModel
                viewModel.loaderLiveData.i(false)
                (viewModel.callReasonsLiveDataLazy.value as ObservableValue).setValue(result as RTCallRequestReasonsResponse)
            }
            11 -> {
                val viewModel = target as NotesViewModel
                viewModel.loaderLiveData.i(false)

                val response = result as RTAddNotesResponse

                (viewModel.notesLiveDataLazy.value as ObservableValue).setValue(response.getNotes())
            }
            13 -> {
                val contactSupportViewModel = target as ContactSupportViewModel

                contactSupportViewModel.loaderLiveData.i(false)

                (contactSupportViewModel.callRequestLiveDataLazy.value as ObservableValue).setValue(
                    result as RTCallRequestResponse
                )
            }
            16 -> {
                val viewModel = target as RatingViewModel
                viewModel.loaderLiveData.i(false)
                (viewModel.submitRatingLiveDataLazy.value as ObservableValue).setValue(result as RTCommonMessageResponse)
            }
            17 -> {
                val viewModel = target as AddPaytmViewModel
                viewModel.loaderLiveData.i(false)
                (viewModel.paytmConfigurationLiveDataLazy.value as ObservableValue).setValue(result as RTPaytmConfigurationResponse)
            }
            18 -> {
                val viewModel = target as CalvelorPaymentViewModel

                viewModel.loaderLiveData.i(false)

                val paytmChecksumResponse = result as RTPaytmChecksumResponse

                val tag: String? = viewModel.paymentMode
                try {
                    val paramMap = HashMap<String, Any?>()

                    paramMap["MID"] = "YOUR_PAYTM_MERCHANT_ID"
                    paramMap["ORDER_ID"] = paytmChecksumResponse.getOrderId()!!
                    paramMap["CHECKSUMHASH"] = paytmChecksumResponse.getCheckSumHash()!!

                    val user: RTUserResponse? = UserSession.getUser()
                    if (user != null) {
                        paramMap["CUST_ID"] = user.getId().toString()
                    }

                    paramMap["CHANNEL_ID"] = "WAP"

                    val amount: String? = viewModel.amount
                    val amountText = if (amount != null) parseAmount(amount) else null
                    paramMap["TXN_AMOUNT"] = amountText.toString()
                    paramMap["WEBSITE"] = "YOUR_PAYTM_WEBSITE"
                    paramMap["INDUSTRY_TYPE_ID"] = "Retail120"
                    paramMap["REQUEST_TYPE"] = "ADD_MONEY"

                    val paytmDetail: RTPaytmDetail? = viewModel.paytmDetail
                    paramMap["SSO_TOKEN"] = paytmDetail?.getAccessToken()!!
                    paramMap["CALLBACK_URL"] = "https://paytm.payments.example/user/verifyChecksum"

                    // The token and checksum are left out of the log
                    val mapString = (paramMap - "SSO_TOKEN" - "CHECKSUMHASH").toString()
                    Log.d(tag, mapString)

                    (viewModel.paytmOrderModelLiveDataLazy.value as ObservableValue).setValue(PaytmOrderModel(paramMap))
                } catch (ex: Exception) {
                    viewModel.getToastEvent().i(2131951969)

                    val msg = TextHelpers.concatChecked("paytmOrderForLoadMoney: Caught Exception: ", ex.message, "message")
                    val crashHandler: CrashHandlerHolder? = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(ex)
                    }
                    Log.e(tag, msg)
                }
            }
            21 -> {
                val baseBookingViewModel = target as BaseBookingViewModel

                baseBookingViewModel.loaderLiveData.setValue(false)

                (baseBookingViewModel.changeSosNumberSuccessLiveDataLazy.value as ObservableValue).setValue(
                    (result as RTUpdateSOSPhoneResponse).getSosPhone()
                )
            }
            22 -> {
                val baseWalletViewModel = target as WalletViewModel

                baseWalletViewModel.loaderLiveData.i(false)

                val paymentDetailsResponse = result as RTPaymentDetailsResponse
                val walletType: String? = baseWalletViewModel.walletType

                if ("paytm" == walletType) {
                    val paytmDetail: RTPaytmDetail? = paymentDetailsResponse.getPaytmDetail()
                    baseWalletViewModel.paytmDetail = paytmDetail
                    baseWalletViewModel.amount = paytmDetail?.getBalanceAmount()
                } else if ("calvelor" == walletType) {
                    val calvelorDetail: RTCalvelorDetail? = paymentDetailsResponse.getCalvelorDetail()
                    baseWalletViewModel.calvelorDetail = calvelorDetail
                    baseWalletViewModel.amount = calvelorDetail?.getBalanceAmount()
                }

                (baseWalletViewModel.paymentDetailsLiveDataLazy.value as ObservableValue).setValue(true)
            }
            24 -> {
                val localBookingViewModel = target as LocalBookingViewModel

                if (localBookingViewModel.isLocalCabRequest) {
                    val nearbyLocalCabsResponse = result as RTNearbyLocalCabsResponse
                    val cabsDetails = ArrayList<RTLocalBookingCabsDetail>()

                    val cabsDetail: List<RTLocalBookingCabsDetail>? = nearbyLocalCabsResponse.getCabsDetail()
                    if (cabsDetail != null)
                        cabsDetails.addAll(cabsDetail)

                    if (!cabsDetails.isEmpty()) {
                        val preferredCabType: String? =
                            localBookingViewModel.getPreferenceStore().sharedPreferences.getString("selected_cab_type", null)

                        var selected: RTLocalBookingCabsDetail? = null

                        val cabTypeToBeHighlighted: Int? =
                            nearbyLocalCabsResponse.getCabTypeToBeHighlighted()

                        if (preferredCabType == null || StringUtils.isBlank(preferredCabType)) {
                            for (cabsDetail2 in cabsDetails) {
                                if (cabsDetail2.getCabTypeId() == cabTypeToBeHighlighted) {
                                    selected = cabsDetail2
                                    break
                                }
                            }
                        } else {
                            for (cabsDetail2 in cabsDetails) {
                                val description = cabsDetail2.getCabTypeDescription()
                                if (description == null || StringUtils.isBlank(description)) {
                                    continue
                                }

                                if (description.equals(preferredCabType, true)) {
                                    selected = cabsDetail2
                                    break
                                }
                            }
                        }

                        if (localBookingViewModel.isStopFlag) {
                            val cabs = selected?.getCabs()
                            if (cabs == null || cabs.isEmpty()) {
                                if (cabTypeToBeHighlighted != localBookingViewModel.localBookingCabs?.getCabTypeId()) {
                                    selected = cabsDetails.firstOrNull { it.getCabTypeId() == cabTypeToBeHighlighted }
                                }
                            }
                        }

                        localBookingViewModel.isStopFlag = false

                        var rentalSelectedCategory: String? = selected?.getCabTypeDescription()

                        localBookingViewModel.selectedCabIndex = cabsDetails.indexOf(selected)

                        RemoteRequests.cacheHolder.cabTypeIds = null

                        val cabTypeIds = ArrayList<Any?>()
                        for (cabsDetail2 in cabsDetails) {
                            cabTypeIds.addAll(listOf(cabsDetail2.getCabTypeId()))
                        }
                        RemoteRequests.cacheHolder.cabTypeIds = cabTypeIds

                        if (rentalSelectedCategory == null || StringUtils.isBlank(rentalSelectedCategory)) {
                            selected = cabsDetails[0]
                            localBookingViewModel.selectedCabIndex = 0
                            rentalSelectedCategory = selected.getCabTypeDescription()
                        }

                        localBookingViewModel.saveSelectedCabType(rentalSelectedCategory)

                        localBookingViewModel.selectedCabType = rentalSelectedCategory

                        selected = localBookingViewModel.findSelectedCab(cabsDetails)

                        if (selected != null) {
                            localBookingViewModel.localBookingCabs = selected
                            localBookingViewModel.setCityId(selected.getCityId())
                            selected.isSelected = true
                            localBookingViewModel.applyCabDetail(selected)

                            if (selected.getCabs() != null) {
                                val cabsLiveData = localBookingViewModel.getCabsLiveData()
                                val cabs = selected.getCabs()
                                cabsLiveData.i(cabs!!)
                            }
                        }

                        localBookingViewModel.getCabsDetailsLiveData().i(cabsDetails)
                    } else {
                        (localBookingViewModel.noCabsLiveDataLazy.value as ObservableValue).setValue(true)
                        localBookingViewModel.getCabsLoaderLiveData().i(false)
                    }

                    RemoteRequests.urlCall = null
                }
            }
            else -> {
                val response = result as RTRentalFareResponse

                val viewModel = target as RentalPackageViewModel

                var fares: List<RTRentalFare>? = response.getRentalFares()

                if (fares != null) {
                    if (isNonEmptyList(fares)) {
                        val index = fares.indexOfFirst { it.getId() == RemoteRequests.cacheHolder.selectedRentalFareId }

                        viewModel.selectedFareIndex = index

                        if (0 > index) {
                            val rentalFare = fares.firstOrNull { isNonEmptyList(it.getCabs()) }
                            if (rentalFare != null)
                                viewModel.selectedFareIndex = fares.indexOf(rentalFare)
                            else viewModel.selectedFareIndex = 0
                        }

                        var fare: RTRentalFare = fares[viewModel.selectedFareIndex]

                        if (viewModel.isStopFlag) {
                            val cabs = fare.getCabs()

                            if (cabs == null || cabs.isEmpty()) {
                                val rTRentalFare = fares.firstOrNull { isNonEmptyList(it.getCabs()) }
                                if (rTRentalFare != null) {
                                    viewModel.selectedFareIndex = fares.indexOf(rTRentalFare)
                                    fare = rTRentalFare
                                }
                            }
                        }

                        viewModel.selectedCabType = fare.getCabType().getName()

                        fare.isSelected = true

                        viewModel.applyFare(fare)
                    }
                } else {
                    fares = null
                }

                val fare: RTRentalFare?
                if (fares != null && fares.isNotEmpty()) {
                    fare = fares[viewModel.selectedFareIndex]
                } else {
                    fare = null
                }

                viewModel.selectedFare = fare

                val localBookingCabId: Int? = fare?.getId()

                val cache: BookingCache = RemoteRequests.cacheHolder
                cache.selectedRentalFareId = localBookingCabId
                cache.hasCouponApplied = false

                if (isNonEmptyList(fares)) {
                    val cabTypeIds = ArrayList<Any?>()
                    for (rentalFare in fares!!) {
                        if (rentalFare.getCouponApplied()) {
                            RemoteRequests.cacheHolder.hasCouponApplied = true
                        }
                        cabTypeIds.addAll(listOf(rentalFare.getCabTypeId()))
                    }
                    RemoteRequests.cacheHolder.cabTypeIds = cabTypeIds

                    viewModel.updateFares()

                    (viewModel.rentalFaresLiveDataLazy.value as androidx.lifecycle.C_2).setValue(fares)

                    RemoteRequests.cacheHolder.rentalFareResponse = response
                }

                viewModel.loaderLiveData.i(false)

                viewModel.onRequestFinished()

                (viewModel.faresLoadedLiveDataLazy.value as ObservableValue).setValue(true)

                RentalPackageApi.pendingCall = null
            }
        }
    }

    override fun onError(message: String?) {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.getNoResultsLiveData().setValue(true)
                subHelpTopicsViewModel.onApiError(message)
            }
            5 -> (target as CreateAccountViewModel).onApiError(message)
            9 -> (target as CallRequestViewModel).onApiError(message)
            11 -> (target as NotesViewModel).onApiError(message)
            13 -> (target as ContactSupportViewModel).onApiError(message)
            16 -> (target as RatingViewModel).onApiError(message)
            17 -> (target as AddPaytmViewModel).onApiError(message)
            18 -> (target as CalvelorPaymentViewModel).onApiError(message)
            21 -> (target as BaseBookingViewModel).onApiError(message)
            22 -> (target as WalletViewModel).onApiError(message)
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().i(false)
                localBookingViewModel.getLocalCabErrorRefresh().i(true)
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                viewModel.onRequestFinished()
                viewModel.onApiError(message)
                RentalPackageApi.pendingCall = null
            }
        }
    }

    override fun goToPreviousPage(view: View?): Boolean {
        val previousItem = (view as ViewPager2).currentItem - 1
        val pager = (target as PagerHolder).viewPager as ViewPager2
        if (pager.H) {
            pager.b(previousItem, true)
        }
        return true
    }

    override fun getItems(): List<*>? {
        return target as List<*>?
    }

    override fun hasSingleItem(): Boolean {
        val list = target as List<*>

        return if (list.size == 1) {
            val cabTypeItem = list[0] as CabTypeItem
            cabTypeItem.isStatic()
        } else false
    }

    override fun onErrorResponse(response: Response<*>) {
        when (kind) {
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                val errorResponse: RTNearByLocalCabsErrorResponse? =
                    ErrorResponseParser.parseErrorBody(
                        RTNearByLocalCabsErrorResponse::class.java, response)

                val error: RTNearByLocalCabsError? = errorResponse?.getNearByLocalCabsError()

                val errors: List<RTErrorResponse>? =
                    if (errorResponse != null && error != null) error.getCommonErrorList() else null

                if (isNonEmptyList(errors)) {
                    localBookingViewModel.lastCabsError = null

                    val builder = StringBuilder()
                    // Set only when every error was a plain message and at least one was collected
                    var showMessage = false
                    var appended = false
                    val iterator = errors!!.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            showMessage = appended
                            break
                        }
                        val errorItem = iterator.next()
                        val code = errorItem.getCode()
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-INVALID_LOCATION" == code) {
                            localBookingViewModel.getInvalidLocationLiveData().i(true)
                            break
                        }
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-CEASE_USAGE" == code) {
                            (localBookingViewModel.ceaseUsageLiveDataLazy.value as ObservableValue).setValue(errorItem.getMessage())
                            break
                        }
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-PICK_UP_NOT_AVAILABLE_IN_SELECTED_REGION" == code
                            || "NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-INVALID_PICK_UP_REGION" == code
                        ) {
                            localBookingViewModel.getInvalidPickupRegionLiveData()
                                .i(InvalidPickupRegionError(errorItem.getMessage(), errorItem.getDescription()))
                            break
                        }
                        builder.append(errorItem.getMessage())
                        builder.append(" ")
                        appended = true
                    }

                    val responseMessageList = builder.toString().trim().toString()

                    if (!localBookingViewModel.isCabsErrorShown &&
                        !StringUtils.isBlank(responseMessageList) && showMessage
                    ) {
                        localBookingViewModel.isCabsErrorShown = true
                        (localBookingViewModel.cabsErrorMessageLiveDataLazy.value as androidx.lifecycle.C_2).setValue(
                            responseMessageList
                        )
                    }
                }

                val cabsLoader = localBookingViewModel.getCabsLoaderLiveData()
                cabsLoader.i(false)
                localBookingViewModel.loaderLiveData.i(false)
                localBookingViewModel.getLocalCabErrorRefresh().i(true)
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                val errorCodes: ArrayList<*> = ErrorResponseParser.parseErrors(response)

                val errorResponse: RTRentalFaresErrorResponse? =
                    ErrorResponseParser.parseErrorBody(RTRentalFaresErrorResponse::class.java, response)

                val error: RTFaresError? = errorResponse?.getFaresError()

                val latCodes: List<RTErrorResponse>? =
                    if (errorResponse != null && error != null) error.getDropoffLatitude() else null

                val error2: RTFaresError? = errorResponse?.getFaresError()

                val lonCodes: List<RTErrorResponse>? =
                    if (errorResponse != null && error2 != null) error2.getDropoffLongitude() else null

                val message = buildErrorMessage(viewModel.appContext, errorCodes)

                if (isNonEmptyList(latCodes)) {
                    for (codeError in latCodes!!) {
                        if ("GET_FARES_V4-DROPOFF_LATITUDE-DIFFERENT".equals(codeError.getCode(), true)) {
                            viewModel.getCoordinateMessageLiveData().i(RouteFareCoordinateMessage(message))
                            viewModel.loaderLiveData.i(false)
                            viewModel.onRequestFinished()
                            RentalPackageApi.pendingCall = null
                            return
                        }
                    }
                } else if (isNonEmptyList(lonCodes)) {
                    for (codeError in lonCodes!!) {
                        if ("GET_FARES_V4-DROPOFF_LONGITUDE-DIFFERENT".equals(
                                codeError.getCode(), true)
                        ) {
                            viewModel.getCoordinateMessageLiveData().i(RouteFareCoordinateMessage(message))
                            viewModel.loaderLiveData.i(false)
                            viewModel.onRequestFinished()
                            RentalPackageApi.pendingCall = null
                            return
                        }
                    }
                }

                if (!viewModel.isErrorSuppressed) {
                    viewModel.onApiErrors(errorCodes)
                }

                viewModel.loaderLiveData.i(false)
                viewModel.onRequestFinished()
                RentalPackageApi.pendingCall = null
            }
        }
    }

    override fun onDeleted(position: Int) {
        (target as TicketDetailsFragment).trackFragmentClick("TicketDetailsScreen", "TicketAttachmentsDeleted")
    }

    override fun openTicketDocument(attachmentDetails: RTAttachmentDetails?) {
        val ticketDetailsFragment = target as TicketDetailsFragment

        ticketDetailsFragment.trackFragmentClick("TicketDetailsScreen", "TicketAttachmentsSelected")

        val bundle =
            BundleBuilder.build(Pair("bundle_key_ticket_document_path", attachmentDetails!!.getFileUrl()))

        ticketDetailsFragment.startActivityFromFragment(RTShowTicketDocumentActivity::class.java, bundle)
    }

    @Synchronized
    fun clearCache() {
        val storage = target as SignInStorage
        val lock: ReentrantLock = storage.lock

        lock.lock()
        try {
            storage.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun getPattern(pattern: String): Pattern {
        val cache = target as LruCache
        val cached = synchronized(cache) {
            (cache.map as LruLinkedHashMap).get(pattern)
        }

        var compiled = cached as Pattern?

        if (compiled == null) {
            compiled = Pattern.compile(pattern)

            val sameCache = target as LruCache
            synchronized(sameCache) {
                (sameCache.map as LruLinkedHashMap).put(pattern, compiled)
            }
        }

        return compiled!!
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }

        var inputStream: FileInputStream? = null
        var object2: JSONObject? = null
        try {
            val sessionFile = target as File
            if (!sessionFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }

                return null
            }
            inputStream = FileInputStream(sessionFile)
            val contents = CommonUtils.readToString(inputStream)
            object2 = JSONObject(contents)
        } catch (ex: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex)
        } finally {
            CommonUtils.closeQuietly(inputStream, "Error while closing settings cache file.")
        }

        return object2
    }

    companion object {
        @JvmField
        var instance: ResponseCallback? = null

        @JvmStatic
        fun rejectFirst(paramIterable: List<*>) {
            val iterator: Iterator<*> = paramIterable.iterator()
            if (iterator.hasNext()) {
                C_2.q(iterator.next())
                throw NullPointerException()
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ResponseCallback {
            val applicationContext = context.applicationContext

            synchronized(ResponseCallback::class.java) {
                var current = instance
                if (current == null) {
                    current = ResponseCallback(applicationContext)
                    instance = current
                }

                return current
            }
        }
    }

    fun removeFrameListener(activity: Activity?) {
        val holder = target as FrameMetricsHolder
        @Suppress("UNCHECKED_CAST")
        val windows = holder.activities as ArrayList<Any?>

        val iter = windows.iterator()
        while (iter.hasNext()) {
            val ref: Reference<*> = iter.next() as WeakReference<*>
            if (ref.get() === activity) {
                windows.remove(ref)
                break
            }
        }

        activity!!.window.removeOnFrameMetricsAvailableListener(holder.listener as FrameMetricsListener)
    }

    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BarcodeMatrix {
        // Only UPC-A (15) is accepted; it is written with a leading zero
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + TextHelpers.barcodeFormatName(
                format))
        }

        return (target as UpcEanWriter).encode("0" + contents, 8, hints)
    }

    override fun setValue(str: String?) {
        when (kind) {
            15 -> (target as ApplyVoucherFragment).getCouponViewModel().couponCode = str
            else -> (target as ApplyCouponViewModel).appliedCouponCode = str
        }
    }

    override fun onComplete() {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel

                subHelpTopicsViewModel.getNoResultsLiveData().setValue(true)

                subHelpTopicsViewModel.onNetworkError()
            }
            5 -> (target as CreateAccountViewModel).onNetworkError()
            9 -> (target as CallRequestViewModel).onNetworkError()
            11 -> (target as NotesViewModel).onNetworkError()
            13 -> (target as ContactSupportViewModel).onNetworkError()
            16 -> (target as RatingViewModel).onNetworkError()
            17 -> (target as AddPaytmViewModel).onNetworkError()
            18 -> (target as CalvelorPaymentViewModel).onNetworkError()
            21 -> (target as BaseBookingViewModel).onNetworkError()
            22 -> (target as WalletViewModel).onNetworkError()
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().i(false)

                localBookingViewModel.getLocalCabErrorRefresh().i(true)
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                viewModel.onRequestFinished()

                viewModel.onNetworkError()

                RentalPackageApi.pendingCall = null
            }
        }
    }

    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.getNoResultsLiveData().setValue(true)
                subHelpTopicsViewModel.onApiErrors(errors)
            }
            5 -> (target as CreateAccountViewModel).onApiErrors(errors)
            9 -> (target as CallRequestViewModel).onApiErrors(errors)
            11 -> (target as NotesViewModel).onApiErrors(errors)
            13 -> (target as ContactSupportViewModel).onApiErrors(errors)
            16 -> (target as RatingViewModel).onApiErrors(errors)
            17 -> (target as AddPaytmViewModel).onApiErrors(errors)
            18 -> (target as CalvelorPaymentViewModel).onApiErrors(errors)
            21 -> (target as BaseBookingViewModel).onApiErrors(errors)
            22 -> (target as WalletViewModel).onApiErrors(errors)
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().i(false)

                localBookingViewModel.getLocalCabErrorRefresh().i(true)
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                viewModel.loaderLiveData.i(false)
                viewModel.onRequestFinished()
                RentalPackageApi.pendingCall = null
            }
        }
    }

    fun toProto(): TraceProto {
        val traceProto: TraceProtoBuilder = TraceProto.newBuilder()
        traceProto.setName((target as Trace).d)
        traceProto.setStartTimeUs((target as Trace).A.a)
        val trace = target as Trace
        traceProto.setDurationUs(trace.A.b(trace.B))

        for (counter in (target as Trace).e.values) {
            val name = counter.name
            traceProto.putCounter(
                counter.count.get(),
                name
            )
        }

        val subtraces = (target as Trace).h
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces) {
                traceProto.addSubtrace(ResponseCallback(subtrace, 27).toProto())
            }
        }

        val attributes: Map<String, String> = (target as Trace).getAttributes()
        traceProto.copyOnWrite()
        TraceProto.getMutableAttributes(traceProto.instance as TraceProto).putAll(attributes)

        val target2 = target as Trace
        val sessions = synchronized(target2.g) {
            val nonNullSessions = ArrayList<SessionInfo>()
            for (session in target2.g) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }

        val protoSessions: Array<TraceProtoItem>? = SessionInfo.buildProtoArray(sessions)
        if (protoSessions != null) {
            val asList = Arrays.asList(*protoSessions)
            traceProto.copyOnWrite()
            TraceProto.addAllSessions(traceProto.instance as TraceProto, asList)
        }

        return traceProto.build() as TraceProto
    }
}
