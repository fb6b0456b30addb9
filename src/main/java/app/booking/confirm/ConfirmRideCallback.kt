/*
 * Turns values emitted for the confirm-ride screen into UI work, with one callback instance per
 * observed value, picked by the case index. Each branch casts the untyped event to the type its
 * value carries. It then acts on the fragment: it shows alert dialogs named by alert keys, fills
 * the rental package list, schedules or cancels ride-now polling, draws the route, or moves the
 * booking forward. Some branches also write the chosen times into the shared request cache and the
 * view-model date fields, where later steps read them back. The second constructor binds case 13,
 * the track-booking response.
 */
package app.booking.confirm

import app.booking.confirm.LocalBookingViewModel as ConfirmRideViewModel
import app.measure.DialogHelper.Companion.showAlertDialog
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking3.BookingConfig
import app.dispatch.ActionDispatcher as FragmentActionCallback
import app.bookingcancel.BookingCancelFragment as CancelBookingFragment
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTRideNowBookingDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTRoutes
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.google.gson.Gson
import app.booking3.BookingHelper.formatDate as convertDateFormat
import app.booking3.BookingHelper.formatCalendarApi as formatServerDateTime
import app.analytics.hideView as gone
import app.analytics.hasFragmentByTag as isAlertShowing
import app.analytics.logFirebaseEvent as logEvent
import app.analytics.showDialogInChildFragment as showBottomSheet
import app.analytics.showView as visible
import java.text.SimpleDateFormat
import java.util.Locale
import app.booking.ui.SupportItemAdapter as RentalPackageAdapter
import api.RemoteRequests
import app.booking.AnchoredSmoothScroller
import app.sytenor.droplocation.RTInvalidDropLocationError as InvalidDropLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError
import app.sytenor.droplocation.LocationError
import app.sytenor.droplocation.RTSameDropLocationError as SameDropLocationError
import app.sytenor.droplocation.RTSameStopLocationError as SameStopLocationError

/** Observer callback of the confirm-ride screen; [caseIndex] selects which observed value it handles. */
class ConfirmRideCallback(
    val fragment: RTConfirmYourRideFragment,
    val caseIndex: Int,
) : (Any?) -> Unit {

    /** Variant that handles the track-booking response (case 13). */
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: ConfirmRideViewModel, fragment: RTConfirmYourRideFragment) : this(fragment, 13)

    /**
     * The unchecked casts assume each instance is attached to the matching observed value. An
     * event of another type throws ClassCastException, and any index above 16 is handled as a
     * route response.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?) {
        val fragment = this.fragment
        when (caseIndex) {
            0 -> {
                // A null message is replaced by a string resource, so the dialog still has text to
                // show.
                var message = event as String?
                val activity = fragment.requireActivity()
                if (message == null) {
                    message = fragment.getString(2131952476)
                }
                showAlertDialog(
                    fragmentActivity = activity,
                    message = message,
                    positiveButtonText = fragment.getString(2131952236),
                    alertKey = "alert_key_invalid_outstation_location",
                )
            }
            1 -> {
                val packages = event as List<RTRentalPackage>
                val binding = fragment.binding
                val adapter = fragment.rentalPackageAdapter
                // The first delivery builds the adapter, the scroller and a horizontal list, and
                // swaps the shimmer placeholder for the list. Later deliveries reuse that adapter
                // and only replace its items, so the RecyclerView is set up once.
                if (adapter == null) {
                    // Taps on a package are routed through an action dispatcher bound to the
                    // fragment with action 27.
                    val onPackageSelected = FragmentActionCallback(fragment, 27)
                    fragment.rentalPackageAdapter = RentalPackageAdapter(packages, onPackageSelected)
                    val context = fragment.requireActivity()
                    fragment.rentalScroller = AnchoredSmoothScroller(context, 3)
                    val rentalLayout = binding.rentalLayout
                    val recyclerView = rentalLayout.rvRentalPackages
                    recyclerView.visible()
                    val shimmerLayoutRental = rentalLayout.shimmerLayoutRental
                    shimmerLayoutRental.gone()
                    recyclerView.layoutManager =
                        LinearLayoutManager(fragment.requireActivity(), RecyclerView.HORIZONTAL, false)
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    recyclerView.adapter = fragment.rentalPackageAdapter
                } else {
                    adapter.items = packages
                    // The whole list is replaced without a diff, so every row is redrawn.
                    adapter.notifyDataSetChanged()
                }
                // Runs on both paths, once the list holds the new packages.
                fragment.onRentalPackagesLoaded()
            }
            2 -> {
                val rentalPackage = event as RTRentalPackage?
                if (rentalPackage != null) {
                    val binding = fragment.binding
                    val resources = fragment.requireActivity().resources
                    // Each base value serves both as the plural quantity and as the format
                    // argument. The !! throws if the package has no base hours or no base kms. A
                    // null package changes nothing.
                    val hoursText =
                        resources.getQuantityString(2131820547, rentalPackage.baseHours!!, rentalPackage.baseHours)
                    val resources1 = fragment.requireActivity().resources
                    val kmsText =
                        resources1.getQuantityString(2131820548, rentalPackage.baseKms!!, rentalPackage.baseKms)
                    (binding.rentalLayout.tvRentalPackageInfo as TextView).text = "($hoursText $kmsText)"
                }
            }
            3 -> {
                // Only true triggers a fare fetch, tagged with the reason it was requested. False
                // is ignored.
                if (event as Boolean) {
                    fragment.fetchFareDetails("on_ride_type_selected", false)
                }
            }
            4 -> {
                // True schedules a single poll after the configured interval. False removes any
                // poll still pending, so a false that arrives before the delay ends stops that
                // poll.
                if (event as Boolean) {
                    val handler = fragment.handler
                    val delayMillis = BookingConfig.rideNowPollIntervalMillis
                    handler.postDelayed(fragment.rideNowPollRunnable, delayMillis)
                } else {
                    fragment.handler.removeCallbacks(fragment.rideNowPollRunnable)
                }
            }
            5 -> {
                val rideNowBookingDetails = event as RTRideNowBookingDetailsResponse
                // Forwards the details with the flag set to false.
                fragment.onRideNowBookingDetails(rideNowBookingDetails, false)
            }
            6 -> {
                // A timeout counts only for the booking currently tracked. For example, an event
                // of 42 while rideNowBookingId is 43 does nothing, and so does a null event.
                val bookingId = event as Int?
                if (bookingId != null) {
                    if (bookingId == fragment.viewModel.rideNowBookingId) {
                        logEvent("RIDE_NOW_BOOKING_TIMEOUT_FROM_API_ERROR")
                        // Timers are stopped before the timed-out state is shown.
                        fragment.stopRideNowTimers()
                        fragment.onRideNowBookingTimedOut()
                    }
                }
            }
            7 -> {
                val cancelReasons = event as RTCancelReasonsResponse
                val viewModel = fragment.viewModel
                val bookingId = viewModel.rideNowBookingId
                val cabType = RemoteRequests.cacheHolder.cabType
                val dialog = CancelBookingFragment()
                // The reasons are passed to the sheet as a JSON string. The plain booking id is
                // set to null, and the ride-now id and cab type go under their own keys.
                val cancelReasonsJson = Gson().toJson(cancelReasons)
                dialog.arguments = bundleOf(
                    "booking_id" to null,
                    "bundle_key_ride_now_booking_id" to bookingId,
                    "bundle_key_cab_type" to cabType,
                    "booking_cancel_reasons" to cancelReasonsJson,
                )
                fragment.showBottomSheet(dialog)
            }
            8 -> {
                // Each known location error maps to its own dialog or region message. Any other
                // LocationError subtype goes straight to proceedToConfirm.
                val error = event as LocationError
                when (error) {
                    is InvalidPickupRegionError -> fragment.onInvalidRegion("pickup", error.serviceableRegions)
                    is InvalidDropOffRegionError -> fragment.onInvalidRegion("dropoff", error.serviceableRegions)
                    is InvalidStopOffRegionError -> fragment.onInvalidRegion("stop", error.serviceableRegions)
                    is InvalidDropLocationError -> {
                        // A fixed title and message with two buttons. The alert key tells this
                        // dialog apart from the auto-specific one below.
                        val activity = fragment.requireActivity()
                        val title = fragment.getString(2131951713)
                        showAlertDialog(
                            fragmentActivity = activity,
                            title = title,
                            message = fragment.getString(2131951711),
                            showNegativeButton = true,
                            positiveButtonText = fragment.getString(2131951763),
                            negativeButtonText = fragment.getString(2131951858),
                            alertKey = "alert_key_invalid_drop_location_place_search",
                        )
                    }
                    is InvalidDropLocationForAuto -> {
                        val activity = fragment.requireActivity()
                        // The error's own message becomes the title when present, otherwise the
                        // fallback resource is used. The same pattern repeats for the same-drop
                        // and same-stop errors, where the text is used as the message.
                        var title = error.message
                        if (title == null) {
                            title = fragment.getString(2131952476)
                        }
                        showAlertDialog(
                            fragmentActivity = activity,
                            title = title,
                            message = fragment.getString(2131951710),
                            showNegativeButton = true,
                            positiveButtonText = fragment.getString(2131951763),
                            negativeButtonText = fragment.getString(2131951858),
                            alertKey = "alert_key_invalid_drop_location_for_auto_place_search",
                        )
                    }
                    is SameDropLocationError -> {
                        val activity = fragment.requireActivity()
                        var title = error.message
                        if (title == null) {
                            title = fragment.getString(2131952476)
                        }
                        showAlertDialog(
                            fragmentActivity = activity,
                            message = title,
                            alertKey = "alert_key_same_drop_in_validate_location",
                            isDismissable = true,
                        )
                    }
                    is SameStopLocationError -> {
                        val activity = fragment.requireActivity()
                        var title = error.message
                        if (title == null) {
                            title = fragment.getString(2131952476)
                        }
                        showAlertDialog(
                            fragmentActivity = activity,
                            message = title,
                            alertKey = "alert_key_same_stop_in_validate_location",
                            isDismissable = true,
                        )
                    }
                    else -> fragment.proceedToConfirm()
                }
            }
            9 -> {
                val message = event as String
                // The tag check stops a second no-service alert from opening while one is already
                // showing. The same tag is passed as the alert key, so the check can find this
                // dialog.
                if (!fragment.requireActivity().isAlertShowing("confirm_booking")) {
                    showAlertDialog(
                        fragmentActivity = fragment.requireActivity(),
                        title = message,
                        message = fragment.getString(2131952041),
                        showNegativeButton = false,
                        extras = "alert_key_no_service_available",
                        alertKey = "confirm_booking",
                    )
                }
            }
            10 -> {
                // The Boolean is only cast and never read, so any emission, true or false, shows
                // the dialog.
                event as Boolean
                val activity = fragment.requireActivity()
                val title = fragment.getString(2131951689)
                val positiveText = fragment.getString(2131952584)
                val negativeText = fragment.getString(2131952194)
                showAlertDialog(
                    fragmentActivity = activity,
                    message = title,
                    showNegativeButton = true,
                    positiveButtonText = positiveText,
                    negativeButtonText = negativeText,
                    alertKey = "alert_key_booking_for_other",
                )
            }
            11 -> {
                // As in case 10, any Boolean moves the flow on to confirmation. Cases 14 and 16
                // work the same way.
                event as Boolean
                fragment.proceedToConfirm()
            }
            12 -> {
                val locations = event as List<*>
                fragment.onLocationsUpdated(locations)
            }
            13 -> {
                val response = event as RTTrackBookingResponse?
                if (response != null) {
                    // For example, two in-progress bookings give a count of 2, and the user is
                    // asked whether to continue. A null response, a null list or a count of 0
                    // books at once with bookRide(null).
                    val inProgressCount = response.inProgressBookings?.count
                    if (inProgressCount != null && inProgressCount > 0) {
                        val activity = fragment.requireActivity()
                        val title = fragment.getString(2131952118)
                        showAlertDialog(
                            fragmentActivity = activity,
                            message = title,
                            showNegativeButton = true,
                            positiveButtonText = fragment.getString(2131952584),
                            negativeButtonText = fragment.getString(2131952194),
                            alertKey = "alert_key_continue_ride_more",
                            isDismissable = true,
                        )
                    } else {
                        fragment.bookRide(null)
                    }
                } else {
                    fragment.bookRide(null)
                }
            }
            14 -> {
                event as Boolean
                fragment.onRefreshRequested()
            }
            15 -> {
                val dateTime = event as String?
                if (dateTime != null) {
                    val binding = fragment.binding
                    val viewModel = fragment.viewModel
                    // For outstation bookings the chosen time is stored in the cache and view
                    // model, then reported as trip times. For other bookings, the time is
                    // converted to the server format and passed to onDateSelected with selection
                    // type 2.
                    if (viewModel.isOutstationBooking) {
                        val isReturnSelection = viewModel.isReturnDateSelection
                        val tripLayout = binding.outstationLayout
                        if (isReturnSelection) {
                            // Converts the displayed 12-hour text to the 24-hour server pattern,
                            // so a time of 02:30 PM is stored as 14:30:00.
                            val returnTime = convertDateFormat(dateTime, "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss")
                            RemoteRequests.cacheHolder.returnDateTime = returnTime
                            (tripLayout.tvReturnOn as TextView).text = dateTime
                            // Copies the picker's selected day, month, year, hour and minute into
                            // the return fields, keeping them in step with the text just shown.
                            viewModel.returnDay = viewModel.selectedDay
                            viewModel.returnMonth = viewModel.selectedMonth
                            viewModel.returnYear = viewModel.selectedYear
                            viewModel.returnHour = viewModel.selectedHour
                            viewModel.returnMinute = viewModel.selectedMinute
                        } else {
                            val pickupTime = convertDateFormat(dateTime, "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss")
                            RemoteRequests.cacheHolder.pickupDateTime = pickupTime
                            (tripLayout.tvLeaveOn as TextView).text = dateTime
                            viewModel.leaveDay = viewModel.selectedDay
                            viewModel.leaveMonth = viewModel.selectedMonth
                            viewModel.leaveYear = viewModel.selectedYear
                            viewModel.leaveHour = viewModel.selectedHour
                            viewModel.leaveMinute = viewModel.selectedMinute
                            // A new pickup time resets the return time to its default.
                            val calendar = RTConfirmYourRideFragment.defaultReturnCalendar(viewModel)
                            val returnTime = formatServerDateTime(calendar)
                            RemoteRequests.cacheHolder.returnDateTime = returnTime
                            fragment.setReturnDateTime(calendar)
                            val locale = Locale.ENGLISH
                            val returnText = SimpleDateFormat("dd MMM yyyy, hh:mm a", locale)
                                .format(calendar.time)
                            (tripLayout.tvReturnOn as TextView).text = returnText
                        }
                        // For a one-way trip, the return time written above is cleared before the
                        // times are reported, so onTripTimesChanged receives a null return.
                        if (viewModel.isOneWayTrip) {
                            RemoteRequests.cacheHolder.returnDateTime = null
                        }
                        val bookingRequest = RemoteRequests.cacheHolder
                        viewModel.onTripTimesChanged(bookingRequest.pickupDateTime, bookingRequest.returnDateTime)
                    } else {
                        viewModel.dateSelectionType = 2
                        fragment.onDateSelected(
                            2,
                            convertDateFormat(dateTime, "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss"),
                        )
                    }
                }
            }
            16 -> {
                event as Boolean
                fragment.finishScreen()
            }
            else -> {
                // The route is drawn only when the routes, the overview polyline, its points and
                // the map fragment are all present. A null anywhere in that chain leaves the map
                // unchanged.
                val routes = event as RTRoutes?
                if (routes != null) {
                    val polyline = routes.overviewPolyline
                    if (polyline != null) {
                        val points = polyline.points
                        if (points != null) {
                            val mapFragment = fragment.mapFragment
                            if (mapFragment != null) {
                                // The single encoded points string is wrapped in a one-element
                                // list.
                                mapFragment.drawRoutePolyline(arrayListOf(points))
                            }
                        }
                    }
                }
            }
        }
    }
}
