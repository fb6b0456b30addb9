package app.menu

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import api.RemoteRequests
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.booking.CabSelectionViewModel
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.RouteFareCityError
import app.booking.callbacks.RouteFareCoordinateMessage
import app.booking.callbacks.RouteFareMessage
import app.booking.confirm.LocalBookingViewModel
import app.core.AppContainer
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import com.prinorel.sytenor.repository.network.error.RTRouteFareErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import app.network.M
import Q.f_2
import r1.z_2
import retrofit2.Response
import u6.i
import u6.j_2
import V5.a_2

/**
 * The `TaxiResponseHandler` class handles API responses and errors for taxi booking requests. It processes
 * successful responses, route fare errors, and general error messages, updating the relevant LiveData objects
 * in the associated view model. Depending on [kind], it also serves as a menu presenter callback and as a few
 * other small helpers.
 */
class TaxiResponseHandler : ResponseCallback, MenuPresenter.Callback, j_2 {
    @JvmField
    var kind = 0

    @JvmField
    var target: Any? = null

    @JvmField
    var flag = false

    constructor(o: Any?, i: Int) {
        kind = i
        target = o
    }

    constructor(o: Any?, z: Boolean, i: Int) {
        kind = i
        target = o
        flag = z
    }

    constructor(i: Int) {
        kind = i
        when (i) {
            5 -> target = Handler(Looper.getMainLooper(), a_2(1))
        }
    }

    constructor(algorithm: f_2?, defaultFlag: Boolean) : this(algorithm, 1) {
        flag = defaultFlag
    }

    constructor(builder: StringBuilder) {
        kind = 6
        target = builder
        flag = true
    }

    override
    fun onDismiss() {
        when (kind) {
            2 -> {
                if (flag) {
                    val cabSelectionViewModel = target as CabSelectionViewModel
                    with(cabSelectionViewModel) {
                        pickupLiveData.value = false
                        postCompleted()
                    }
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel
                with(localBookingViewModel) {
                    loaderLiveData.value = false
                    postCompleted()
                }
            }
        }
    }

    override
    fun onSuccess(o: Any?) {
        when (kind) {
            2 -> {
                with(target as CabSelectionViewModel) {
                    rentalPackageLiveData.value = o as RTRentalPackageResponse
                    if (flag) {
                        pickupLiveData.value = false
                    }
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel

                with(localBookingViewModel) {
                    isFareShown = false
                    onRouteFareReceived()
                    flagPairViewModelLazy.value.value = flag
                    val mSuccess = o as Map<String, RTRouteFareDetails>

                    if (RemoteRequests.cacheHolder.pickupLocations.isNonEmptyList() || RemoteRequests.cacheHolder.dropLocations.isNonEmptyList()) {
                        fareLiveData.value = mSuccess
                    } else {
                        fareLiveData.value = LinkedHashMap()
                    }
                    walletLiveData.value = false
                    loaderLiveData.value = false
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: TaxiResponseHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaxiResponseHandler {
            if (instance == null) {
                instance = TaxiResponseHandler(0)
            }
            return instance!!
        }
    }

    override
    fun onError(tag: String?) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                    viewModel.postMessage(tag)
                }
            }

            else -> {
                val apiLazy = RemoteRequests.apiLazy
                RemoteRequests.terminalCall = null
                val viewModel = target as LocalBookingViewModel
                viewModel.loaderLiveData.value = false
                viewModel.postMessage(tag)
            }
        }
    }

    override
    fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (!flag) {
            flag = true
            val menuHost = target as M
            menuHost.a.dismissPopupMenus()
            menuHost.b.onPanelClosed(108, menu)
            flag = false
        }
    }

    override
    fun onErrorResponse(response: Response<*>) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel

                with(localBookingViewModel) {
                    isFareShown = false

                    try {
                        val errors = ErrorResponseParser.routeFareErrors(response)
                        val parsedError =
                            ErrorResponseParser.parseErrorBody(
                                RTRouteFareErrorResponse::class.java,
                                response
                            )
                        var shouldPostErrors = true

                        // Handle coupon code errors
                        val couponErrors = parsedError?.routeFareError?.couponCodeErrors
                        if (isNonEmptyList(couponErrors)) {
                            for (couponError in couponErrors!!) {
                                val code = couponError.code
                                if ("ROUTE_FARE_V2-COUPON_CODE-VALIDATECOUPONCODE".equals(
                                        code,
                                        ignoreCase = true
                                    ) ||
                                    "ROUTE_FARE_V2-COUPON_CODE-STRING".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    routeLiveData.value = true
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        // Handle stop latitude/longitude differences
                        val latitudeErrors = parsedError?.routeFareError?.stopLatitudeErrors
                        val longitudeErrors = parsedError?.routeFareError?.stopLongitudeErrors

                        if (isNonEmptyList(latitudeErrors)) {
                            for (error in latitudeErrors!!) {
                                if ("ROUTE_FARE_V4-STOP_LATITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    outstationLiveData.value = RouteFareMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        } else if (isNonEmptyList(longitudeErrors)) {
                            for (error in longitudeErrors!!) {
                                if ("ROUTE_FARE_V4-STOP_LONGITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    outstationLiveData.value = RouteFareMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        val dropOffLatitudeErrors = parsedError?.routeFareError?.dropOffLatitudeErrors
                        val dropOffLongitudeErrors = parsedError?.routeFareError?.dropOffLongitudeErrors

                        if (isNonEmptyList(dropOffLatitudeErrors)) {
                            for (error in dropOffLatitudeErrors!!) {
                                if ("ROUTE_FARE_V4-DROP_OFF_LATITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    outstationLiveData.value = RouteFareCoordinateMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        } else if (isNonEmptyList(dropOffLongitudeErrors)) {
                            for (error in dropOffLongitudeErrors!!) {
                                if ("ROUTE_FARE_V4-DROP_OFF_LONGITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    outstationLiveData.value = RouteFareCoordinateMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        // Handle common errors
                        val commonErrors = parsedError?.routeFareError?.commonErrors
                        if (isNonEmptyList(commonErrors)) {
                            for (commonError in commonErrors!!) {
                                val code = commonError.code
                                if ("ROUTE_FARE_V2-ROUTE_FARE_DETAIL-DIFFERENT_CITIES".equals(
                                        code,
                                        ignoreCase = true
                                    ) ||
                                    "ROUTE_FARE_V2-ROUTE_FARE_DETAIL-INVALID_DROPOFF_LOCATION".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    outstationLiveData.value = RouteFareCityError().apply {
                                        message = commonError.message
                                    }
                                    shouldPostErrors = false
                                    break
                                }

                                if ("ROUTE_FARE_V2-ROUTE_FARE_DETAIL-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    packageLiveDataLazy.value.value = true
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        if (shouldPostErrors) {
                            postApiErrors(errors)
                        }
                    } catch (e: Exception) {
                        val message = "handleRouteFareErrorResponse: Caught exception: " + e.message
                        AppContainer.getInstance().crashlytics?.recordException(e)
                        Log.e(BaseBookingViewModel.TAG, message)
                    }

                    loaderLiveData.value = false
                    walletLiveData.value = false
                    fareLiveData.value = LinkedHashMap()
                }
            }
        }
    }

    override
    fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        (target as M).b.onMenuOpened(108, subMenu)
        return true
    }

    override
    fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                    viewModel.postApiErrors(errors)
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel
                with(localBookingViewModel) {
                    loaderLiveData.value = false
                    walletLiveData.value = false
                    fareLiveData.value = LinkedHashMap()
                }
            }
        }
    }

    /**
     * Runs the task right away unless one is already running or posting is forced; otherwise hands it to the
     * main thread handler.
     */
    @Synchronized
    fun runOrPost(task: z_2, forcePost: Boolean) {
        if (!flag && !forcePost) {
            flag = true
            task.e()
            flag = false
        } else {
            (target as Handler).obtainMessage(1, task).sendToTarget()
        }
    }

    override fun d(message: i?, value: Int) {
        val builder = target as StringBuilder
        if (flag) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    fun defaultResult(): Boolean {
        return flag
    }

    fun matchesAt(sourceString: CharSequence?, offset: Int): Boolean {
        return if (sourceString == null || offset < 0 || sourceString.length - offset < 0) {
            throw IllegalArgumentException()
        } else if (target == null) {
            defaultResult()
        } else when ((target as f_2).a(sourceString, offset)) {
            0 -> true
            1 -> false
            else -> defaultResult()
        }
    }
}
