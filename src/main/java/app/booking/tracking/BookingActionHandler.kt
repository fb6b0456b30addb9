/*
 * Turns each result the tracking screen receives into changes on CabTrackingFragment. An instance
 * is bound to one case index, and invoke casts the incoming value to the type that case expects.
 * It then updates the fragment, its view model or its bottom sheet bindings. The booking-details
 * case stores the booking's coordinates and cab in the view model, rebinds the payment, OTP and
 * action groups, and by status either leaves for another screen or draws the assigned or running
 * route.
 */
package app.booking.tracking

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.analytics.getPaymentIcon
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.showDialogInChildFragment
import app.analytics.showGroup
import app.analytics.showView
import app.bookingcancel.BookingCancelFragment
import bundles.BundleBuilder
import app.contactsupport.ContactSupportFragment
import app.socket.SocketManager
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.google.gson.Gson

/**
 * The index picks the branch for this instance, and any index outside 0 to 8 falls into the
 * cancel-reasons branch. Each branch casts value unchecked, so a value of another type throws
 * ClassCastException.
 */
internal class BookingActionHandler(
    private val screen: CabTrackingFragment,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The reasons reach ContactSupportFragment as a Gson JSON string; bookingId must
                // already be set, since !! throws on null.
                val response = value as RTCallRequestReasonsResponse
                screen.showDialogInChildFragment(
                    ContactSupportFragment().apply {
                        arguments = BundleBuilder.create(
                            Pair("booking_id", screen.viewModel.bookingId!!),
                            Pair("call_request_reasons", Gson().toJson(response)),
                            Pair("onboard_screen_flow", false)
                        )
                    }
                )
            }

            // value must be a non-null Boolean; a null fails the cast.
            1 -> {val isLoading = value as Boolean
                screen.setLoading(isLoading)
            }

            // This case accepts a null message, while cases 6 and 7 cast to non-null String and
            // throw on null.
            2 -> screen.showErrorMessage(value as String?)

            // List is covariant, so List<Nothing> fits whatever element type the errors use
            3 -> screen.showApiErrors(value as List<Nothing>)

            // The value is ignored here.
            4 -> screen.showNetworkError()

            // A null response leaves the screen untouched.
            5 -> {
                val response = value as RTBookingResponse?
                if (response != null) {
                    screen.viewModel.status = response.status
                    // Dropping the polyline reference leaves case 8 nothing to redraw until a new
                    // one is assigned. removeCallbacksAndMessages(null) drops every pending post
                    // on the animation handler, so no queued step of the old route runs after the
                    // map reset.
                    screen.viewModel.routePolyline = null
                    screen.animationHandler.removeCallbacksAndMessages(null)
                    screen.mapController?.reset()
                    screen.viewModel.routePoints.clear()

                    // The camera moves to the pickup at the map's current zoom, so only the
                    // position changes.
                    screen.mapFragment?.let { map -> map.animateCamera(response.pickupLat, response.pickupLong, map.zoomLevel) }
                    screen.viewModel.pickupLat = response.pickupLat
                    screen.viewModel.pickupLng = response.pickupLong
                    screen.viewModel.stops = response.stopLocationDetails
                    // driverPhone and driverName receive the drop-off latitude and longitude; the
                    // running branch below reads them back as the route's destination.
                    screen.viewModel.driverPhone = response.dropoffAddressLat
                    screen.viewModel.driverName = response.dropoffAddressLong

                    response.cabDetails?.let {
                        // cabRegistration takes the cab's bearing, and together with cabLat,
                        // cabLng and cabType it is what showTrackingRoute receives in both status
                        // branches.
                        screen.viewModel.cabRegistration = it.bearing
                        screen.viewModel.cabLat = it.latitude
                        screen.viewModel.cabLng = it.longitude
                        screen.viewModel.cabType = it.cabTypeDetails?.cabType
                    }

                    try {
                        // The socket joins only for a trackable cab with a live map session, using
                        // the response's id; an exception is logged and the rebinding below still
                        // runs.
                        if (response.cabTrackable && screen.mapSession != null) SocketManager.joinCab(response.id.toString())
                    } catch (e: Exception) {
                        Log.e(screen.logTag, "socket tracking: Caught exception: ${e.message}")
                    }

                    screen.bottomLayoutBinding.apply {
                        driver.bind(response, true)
                        // Status comparisons throughout ignore case, so "Running" and "RUNNING"
                        // both match.
                        val isRunning = "running".equals(response.status, true)
                        response.preferredPaymentMode?.let { paymentMode ->
                            screen.viewModel.paymentModeCode = paymentMode.slug
                            paymentBinding.tvPaymentMode.text = paymentMode.displayValue
                            val cab = getPaymentIcon(screen.appContext, paymentMode.slug)
                            paymentBinding.imgPayment.setImageDrawable(cab)
                            // With a preferred payment mode present, changing it is switched off:
                            // the change link is hidden and the button disabled.
                            paymentBinding.tvBookingDetailChangePaymentMode.hideView()
                            paymentBinding.btnChangePayment.isEnabled = false
                        }
                        // Payment details show only while the trip is running.
                        groupPaymentDetails.visibility = if (isRunning) View.VISIBLE else View.GONE
                        response.tripOtp?.let { otp ->
                            val startOtp = otp.startTripOTP
                            val endOtp = otp.endTripOTP
                            // First match wins: the start OTP shows on green only while assigned,
                            // the end OTP on red only while running. For example status "running"
                            // with startTripOTP "4821" and a blank endTripOTP skips both branches
                            // and hides the OTP.
                            when {
                                !startOtp.isNullOrBlank() && "assigned".equals(response.status, true) -> {
                                    tvBookingOtp.showView()
                                    tvBookingOtp.text = screen.getString(R.string.msg_booking_start_otp, startOtp)
                                    otpContainer.background = ContextCompat.getDrawable(screen.appContext, R.drawable.bg_otp_box_green)
                                }

                                !endOtp.isNullOrBlank() && "running".equals(response.status, true) -> {
                                    tvBookingOtp.showView()
                                    tvBookingOtp.text = screen.getString(R.string.msg_booking_end_otp, endOtp)
                                    otpContainer.background = ContextCompat.getDrawable(screen.appContext, R.drawable.bg_otp_box_red)
                                }

                                else -> tvBookingOtp.hideView()
                            }
                        } ?: run {
                            // A missing OTP object hides the OTP view too.
                            tvBookingOtp.hideView()
                        }

                        // Navigating away does not end this method: the status check below still
                        // runs, and for upcoming or completed it takes the else branch.
                        if ("upcoming".equals(response.status, true)) screen.navigateToManageBooking("upcoming")
                        if ("completed".equals(response.status, true)) {
                            // The socket is disconnected before leaving a completed trip, but only
                            // when a map session exists and the socket is connected.
                            if (screen.mapSession != null && SocketManager.isConnected) SocketManager.disconnect()
                            screen.navigateToManageBooking("completed")
                        }

                        when {
                            "assigned".equals(response.status, true) -> {
                                // Assigned: the booking can be cancelled, the pickup becomes the
                                // origin, and showTrackingRoute gets true as its start flag.
                                groupBookingCancel.showGroup()
                                groupContactSupport.hideGroup()
                                screen.viewModel.originLat = screen.viewModel.pickupLat
                                screen.viewModel.originLng = screen.viewModel.pickupLng
                                screen.addCabMarker(R.drawable.marker_card, response.pickupLat, response.pickupLong)

                                screen.showTrackingRoute(screen.viewModel.cabRegistration, screen.viewModel.cabLat, screen.viewModel.cabLng, screen.viewModel.cabType, true)
                            }

                            "running".equals(response.status, true) -> {
                                // Running: cancel is hidden and support follows
                                // canShowContactSupport; the origin becomes the drop-off stored
                                // above in driverPhone and driverName.
                                groupBookingCancel.hideGroup()
                                groupContactSupport.visibility = if (response.canShowContactSupport) View.VISIBLE else View.GONE
                                screen.viewModel.originLat = screen.viewModel.driverPhone
                                screen.viewModel.originLng = screen.viewModel.driverName

                                // Only stops with both coordinates non-blank get a waypoint
                                // marker.
                                screen.viewModel.stops?.forEach { stop ->
                                    if (!stop.stopAddressLat.isNullOrBlank() && !stop.stopAddressLong.isNullOrBlank()) screen.addCabMarker(R.drawable.marker_waypoint, stop.stopAddressLat, stop.stopAddressLong)
                                }

                                // The drop-off marker is skipped when either coordinate is blank.
                                if (!screen.viewModel.originLat.isNullOrBlank() && !screen.viewModel.originLng.isNullOrBlank()) screen.addCabMarker(R.drawable.marker_dropoff, screen.viewModel.originLat, screen.viewModel.originLng)

                                screen.showTrackingRoute(screen.viewModel.cabRegistration, screen.viewModel.cabLat, screen.viewModel.cabLng, screen.viewModel.cabType, isStart = false)
                            }

                            else -> {
                                // Any other status, including upcoming and completed, hides both
                                // cancel and support.
                                groupBookingCancel.hideGroup()
                                groupContactSupport.hideGroup()
                            }
                        }
                    }
                }
            }

            // Cases 6 and 7 behave the same.
            6 -> screen.showErrorMessage(value as String)

            7 -> screen.showErrorMessage(value as String)

            8 -> {
                // With no polyline this does nothing; otherwise a non-blank encoded route is set,
                // shown and animated, and a blank one hides the line.
                screen.viewModel.routePolyline?.let { polyline ->
                    if (!screen.viewModel.encodedRoute.isNullOrBlank()) {
                        polyline.setPath(screen.viewModel.encodedRoute)
                        polyline.show()
                        polyline.animate()
                    } else {
                        polyline.hide()
                    }
                }
            }
            else -> {
                // Opens the cancel dialog with the reasons as Gson JSON, no ride-now booking id
                // and the current cabType; bookingId must be set.
                val response = value as RTCancelReasonsResponse
                screen.showDialogInChildFragment(
                    BookingCancelFragment().apply {
                        arguments = BundleBuilder.create(
                            Pair("booking_id", screen.viewModel.bookingId!!),
                            Pair("bundle_key_ride_now_booking_id", null),
                            Pair("bundle_key_cab_type", screen.viewModel.cabType),
                            Pair("booking_cancel_reasons", Gson().toJson(response))
                        )
                    }
                )
            }
        }
    }
}
