/*
 * Routes network results, errors and completion signals to one of several targets, chosen by an
 * integer kind fixed at construction. Each handler casts target to the type its kind expects, so a
 * caller that pairs a kind with a target of another type gets a cast exception. On success,
 * handlers push data into the target's observable state and clear its loading flag, while error,
 * errors and close forward messages. Kinds 18 and 26 ignore errors and completion. onErrorResponse
 * ignores kind and casts target to the booking-cancel view model, and the tracking kinds read and
 * write static state in RTApplication and AppState.
 */
package c8

import android.util.Log
import android.widget.FrameLayout
import app.network.ResponseCallback
import app.core.AppContainer as AppState
import app.bookingcancel.BookingCancelViewModel as CancelBookingViewModel
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTTrackingDetails
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import app.booking.NearByCabsFragment as HomeFragment
import api.ClickListener as TagListener
import app.model.BoxedId as HeaderItem
import app.booking.callbacks.ActivityStateUtils as LocationUtils
import app.form.ui.InputViewModel as PaytmLinkViewModel
import app.places.RolloutViewModel as PlacesViewModel
import profile.ProfileViewModel
import retrofit2.Response
import app.booking3.AppLifecycleObserver as BookingTracker
import app.booking3.ObservableValue as LiveEvent
import app.booking3.UpiPaymentDetailsHolder as UpiPaymentEvent
import app.booking3.UserSession as UserStore
import app.analytics.isNonEmptyList
import app.analytics.updateGPAYPaymentDetails
import app.calvelor.ui.RefundViewModel as WalletInputViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Callback shared by several components; [kind] selects which behaviour applies to [target].
 */
class TaggedCallback(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : TagListener,
    ResponseCallback {
    /**
     * Leaves target null, so it must be assigned before any callback whose branch casts target;
     * casting null to these non-null types throws.
     */
    constructor(kind: Int) : this(null, kind)

    private fun ignoreText(text: String) {}

    private fun ignoreMessage(message: String) {}

    private fun ignoreEvent() {}

    private fun ignoreUpdate() {}

    /**
     * Branches on kind; any kind other than 6, 17, 18 and 26 falls to the profile branch,
     * including 12.
     */
    override fun onSuccess(response: Any?) {
        when (kind) {
            6 -> {
                val viewModel = target as PaytmLinkViewModel
                viewModel.loadingState.value = false
                val event = viewModel.state as LiveEvent<Any?>
                // The response must be an OTP response; any other non-null type makes this cast
                // throw.
                event.value = response as RTGetAddPaytmOTPResponse
            }
            17 -> {
                var castList: ArrayList<Any?>? = null
                var castResult: Any? = null
                try {
                    // Keeps only RTPlace elements, so [placeA, "x", placeB] becomes [placeA,
                    // placeB]; a response that is not a List leaves castResult null.
                    if (response is List<*>) {
                        val filtered: ArrayList<Any?> = ArrayList()
                        for (next in response) {
                            if (next is RTPlace) {
                                filtered.add(next)
                            }
                        }
                        castList = filtered
                        castResult = castList
                    }
                } catch (e: Exception) {
                    val message = "safeCastList: Caught Exception " + e.message
                    val crashlytics = AppState.getInstance().crashlytics
                    crashlytics?.recordException(e)
                    Log.e("RTExtensions", message)
                }
                // castList is non-null whenever castResult is, so the !! cannot fail here; a
                // non-list response yields an empty list.
                val places: List<*> = if (castResult != null) castList!!.toList() else ArrayList<Any?>()
                val arrayList: ArrayList<Any> = ArrayList()
                for (next in places as List<RTPlace>) {
                    // Each place is copied with its type forced to "prominent_place", keeping
                    // name, coordinates, description and place id.
                    val place =
                        RTPlace(
                            placeName = next.placeName,
                            latitude = next.latitude,
                            longitude = next.longitude,
                            description = next.description,
                            googlePlaceId = next.googlePlaceId,
                            type = "prominent_place",
                        )
                    arrayList.add(place)
                }
                // The header goes in at index 0 only when at least one place survived, so an empty
                // result shows no header.
                if (isNonEmptyList(arrayList)) {
                    arrayList.add(0, HeaderItem(2131952337))
                }
                val viewModel = target as PlacesViewModel
                // Items are appended, not replaced, so repeated successes accumulate entries in
                // the view model's list.
                viewModel.items.addAll(arrayList)
                viewModel.stateHolder().showItems(viewModel.items)
                viewModel.loadingState.value = false
            }
            18 -> {
                val trackResponse = response as RTTrackBookingResponse?
                if (trackResponse != null) {
                    val details = trackResponse.upiPaymentDetails
                    target as BookingTracker
                    if (details != null) {
                        // The sticky event is posted only for a booking number not yet recorded in
                        // shownUpiPayments; being sticky, it still reaches subscribers that
                        // register later.
                        val alreadyShown = RTApplication.shownUpiPayments.contains(details.bookingNo)
                        if (!alreadyShown) {
                            EventBus.getDefault().postSticky(UpiPaymentEvent(details))
                        }
                    }
                }
            }
            26 -> {
                val trackResponse = response as RTTrackBookingResponse
                val activity = target as RTDashboardActivity
                val currentActivity = AppState.getInstance().currentActivity
                // The home fragment hears the response only when the app's current activity is a
                // dashboard and its content frame holds a HomeFragment.
                if (currentActivity != null && currentActivity is RTDashboardActivity) {
                    val fragmentManager = activity.supportFragmentManager
                    val fragment =
                        fragmentManager.findFragmentById((activity.dashboardBinding.contentFrame as FrameLayout).id)
                    if (fragment != null && fragment is HomeFragment) {
                        fragment.onTrackBookingResponse(trackResponse)
                    }
                }
                val trackingMode: String? = RTApplication.trackingMode
                // Case-insensitive, so "manual" also skips tracking and payment updates; a null
                // mode is not equal to "MANUAL" and proceeds.
                if (!"MANUAL".equals(trackingMode, ignoreCase = true)) {
                    val status = trackResponse.inProgressBookings
                    if (status != null && RTApplication.isTrackingEnabled && LocationUtils.isLocationEnabled(activity)) {
                        // A null count makes this throw before any tracking state changes.
                        val activeBookings = status.count!!
                        // A positive count marks tracking active and opens tracking for the first
                        // booking; zero or a negative count marks tracking completed and inactive.
                        if (activeBookings > 0) {
                            RTApplication.isTrackingActive = true
                            val trackingDetails = status.details
                            if (trackingDetails != null) {
                                val details: RTTrackingDetails? = trackingDetails.firstOrNull()
                                if (details != null) {
                                    val resumedActivity = AppState.getInstance().currentActivity
                                    if (resumedActivity != null && resumedActivity is RTDashboardActivity) {
                                        val fragmentManager = activity.supportFragmentManager
                                        val fragment =
                                            fragmentManager.findFragmentById(
                                                (activity.dashboardBinding.contentFrame as FrameLayout).id,
                                            )
                                        // An empty content frame or one already showing
                                        // RTAdvancedCabTrackingFragment is left alone, so repeated
                                        // responses do not re-open tracking.
                                        if (fragment != null && fragment !is RTAdvancedCabTrackingFragment) {
                                            activity.replaceCabTrackingFragment(details.bookingId, null)
                                        }
                                    }
                                }
                            }
                        } else {
                            RTApplication.isTrackingCompleted = true
                            RTApplication.isTrackingActive = false
                        }
                    }
                    val paymentDetails = trackResponse.upiPaymentDetails
                    if (paymentDetails != null) {
                        // The flag is true only when this booking number is not yet in
                        // shownUpiPayments.
                        activity.updateGPAYPaymentDetails(
                            paymentDetails,
                            !RTApplication.shownUpiPayments.contains(paymentDetails.bookingNo),
                        )
                    }
                }
            }
            else -> {
                // Publishes the stored user into settings state, then clears the loading flag.
                val viewModel = target as ProfileViewModel
                (viewModel.settingsState.value as LiveEvent<Any?>).value = UserStore.getUser()
                viewModel.loadingState.value = false
            }
        }
    }

    /**
     * Forwards the message to the kind's view model; kinds 18 and 26 drop it.
     */
    override fun onError(msg: String?) {
        when (kind) {
            6 -> (target as PaytmLinkViewModel).postMessage(msg)
            17 -> {
                val viewModel = target as PlacesViewModel
                viewModel.postMessage(msg)
                // Re-publishes the current items after the message, so the list stays populated on
                // failure.
                viewModel.stateHolder().showItems(viewModel.items)
            }
            18, 26 -> {}
            else -> (target as ProfileViewModel).postMessage(msg)
        }
    }

    /**
     * Does not branch on kind: target must be a cancel view model, and loading is cleared only
     * after handleCancelError returns.
     */
    override fun onErrorResponse(response: Response<*>) {
        val viewModel = target as CancelBookingViewModel
        CancelBookingViewModel.handleCancelError(viewModel, response)
        viewModel.loadingState.value = false
    }

    /**
     * Only kind 12 reacts, storing the text as ifscCode; every other kind ignores input changes.
     */
    override fun onInputChanged(tag: String) {
        when (kind) {
            12 -> (target as WalletInputViewModel).ifscCode = tag
        }
    }

    /**
     * Signals completion to the view model; the places kind also re-publishes its items.
     */
    fun close() {
        when (kind) {
            6 -> (target as PaytmLinkViewModel).postCompleted()
            17 -> {
                val viewModel = target as PlacesViewModel
                viewModel.postCompleted()
                viewModel.stateHolder().showItems(viewModel.items)
            }
            18, 26 -> {}
            else -> (target as ProfileViewModel).postCompleted()
        }
    }

    /**
     * Unlike onError, kind 6 ignores error lists here, while the places kind posts them and
     * re-publishes its items.
     */
    override fun onErrors(list: ArrayList<*>) {
        when (kind) {
            6 -> {}
            17 -> {
                val viewModel = target as PlacesViewModel
                viewModel.postApiErrors(list)
                viewModel.stateHolder().showItems(viewModel.items)
            }
            18 -> {}
            26 -> {}
            else -> (target as ProfileViewModel).postApiErrors(list)
        }
    }

    /** Hands a fused location result (held in target) to the app's location callback. */
    fun j(listener: Any?) {
        (listener as LocationCallback).onLocationResult(target as LocationResult)
    }

}

// The place list of the view model, which the place search screen shows (PlaceSearchCallback kind 8)
private fun PlacesViewModel.stateHolder() = getSessionStore()
/**
 * Uses MutableLiveData.setValue, so it must run on the main thread; observers receive the same
 * list instance that is held in the view model.
 */
private fun androidx.lifecycle.MutableLiveData<Any>.showItems(items: List<Any?>) {
    value = items
}
