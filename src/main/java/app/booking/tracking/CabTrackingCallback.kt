/*
 * Applies one incoming value to an RTAdvancedCabTrackingFragment, with the integer branch fixed at
 * construction deciding how invoke casts and handles that value. Branches 2 to 5, 7 and 8 pass
 * loading flags and errors to the fragment. Branch 1 draws route polylines, branch 9 sets the
 * pickup marker title, and branch 0 and the default branch open dialogs built from serialized
 * reason lists. Branch 6 clears the map and rebuilds the whole tracking screen from a booking
 * response. The fragment's viewModel is the state they share: branch 6 writes cab, pickup and
 * route fields that branch 9 and the cancel dialog later read.
 */
package app.booking.tracking

import androidx.core.content.ContextCompat
import app.core.AppContainer
import P3.PolylineEncoder
import android.graphics.Color
import android.location.Location
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.getPaymentIcon
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.roundToFourDecimals
import app.analytics.setGroupVisibleFlag
import app.analytics.showDialogInChildFragment
import app.analytics.showGroup
import app.analytics.showView
import app.booking.NearByCabsFragment
import app.booking.ui.DispatchRunnable as CabStatusRunnable
import app.booking3.BookingHelper
import app.bookingcancel.BookingCancelFragment
import app.contactsupport.ContactSupportFragment as CallRequestReasonsDialog
import app.socket.SocketManager
import app.ui2.PlaybackCompletionListener as AudioCompletionListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions
import com.prinorel.sytenor.R
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTRoutes
import com.prinorel.sytenor.widgets.RTImageView
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda

/**
 * One class serves every callback kind, so each instance must be built with the branch that
 * matches the payload it will receive; a wrong pairing fails at the cast inside invoke with a
 * ClassCastException. The Lambda base is declared with arity 1, matching the single Any? parameter
 * of Function1, so an instance can be passed wherever a one-argument function is expected, and it
 * can also be registered as the map's loaded callback.
 */
class CabTrackingCallback(val fragment: RTAdvancedCabTrackingFragment, val branch: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit>, GoogleMap.OnMapLoadedCallback {

    /** The map has its size now: fit the camera to the cab and the route. */
    override fun onMapLoaded() = fragment.setMarkerBounds()

    /**
     * The payload arrives untyped, and each branch casts it to the type it expects. Only branches
     * 1 and 9 catch exceptions, and only around their drawing and formatting work. A failed cast
     * or a failed non-null assertion in any branch propagates to the caller.
     */
    override fun invoke(p1: Any?) {
        // Values 0 to 9 select explicit branches, and any other value reaches the else branch,
        // which treats the payload as cancel reasons.
        when (branch) {
            0 -> {
                // The cast has no null check, so a null payload throws here before any dialog is
                // built.
                val reasons = p1 as RTCallRequestReasonsResponse
                // The non-null assertion requires the viewModel to hold a booking id before
                // reasons are delivered; without one, the dialog is never shown and a
                // NullPointerException is thrown.
                val bookingId = fragment.viewModel.bookingId!!

                // The reasons object is passed to the dialog as a Gson JSON string, so the
                // receiving dialog must parse the same response type back. onboard_screen_flow is
                // always false from this screen.
                val args = bundleOf(
                    "booking_id" to bookingId,
                    "call_request_reasons" to Gson().toJson(reasons),
                    "onboard_screen_flow" to false
                )

                // The dialog is shown as a child of the tracking fragment, so its lifetime is tied
                // to that fragment.
                fragment.showDialogInChildFragment(CallRequestReasonsDialog().apply { arguments = args })
            }

            1 -> {
                // The cast accepts null, and a null routes object falls to the else branch, where
                // the safe calls draw nothing.
                val cabRoutes = p1 as RTRoutes?

                try {
                    // A route with exactly two legs is drawn in two parts: the first leg as the
                    // pre-assign polyline and the second as the main route. Any other leg count,
                    // including one leg or three, uses only the overview polyline.
                    if (cabRoutes?.legsList?.size == 2) {
                        val pathList = mutableListOf<String?>()
                        val pathList1 = mutableListOf<String?>()
                        // Each step contributes its encoded points string, and a step without a
                        // polyline adds null. Those nulls are dropped by filterNotNull before
                        // drawing, so step order is kept but gaps are skipped.
                        val cabRoutesLegsResponse0 = cabRoutes.legsList.firstOrNull()
                        cabRoutesLegsResponse0?.stepsList?.forEach { step ->
                            pathList.add(step.polyline?.points)
                        }

                        val cabRoutesLegsResponse1 = cabRoutes.legsList.getOrNull(1)
                        cabRoutesLegsResponse1?.stepsList?.forEach { step ->
                            pathList1.add(step.polyline?.points)
                        }

                        // If the fragment has no mapFragment at this moment, both legs are
                        // silently skipped and the collected paths are discarded.
                        fragment.mapFragment?.run {
                            drawPreAssignPolyline(ArrayList(pathList.filterNotNull()))
                            drawRoutePolyline(ArrayList(pathList1.filterNotNull()))
                        }
                    } else {
                        // The overview path is drawn as a one-element list, so drawRoutePolyline
                        // receives the same list shape in both cases.
                        val encodedPath = cabRoutes?.overviewPolyline?.points
                        encodedPath?.let {
                            fragment.mapFragment?.drawRoutePolyline(arrayListOf(encodedPath))
                        }
                    }
                } catch (e: Exception) {
                    // Drawing failures are reported to Crashlytics when a reporter exists and are
                    // logged under the fragment's tag. They are then swallowed, so the screen
                    // keeps its previous route.
                    val message = "drawCabRouteUsingPoints : Caught Exception ${e.message}"
                    AppContainer.getInstance().crashlytics?.recordException(e)
                    Log.e(fragment.logTag, message)
                }

            }

            2 -> {
                // The cast allows null, but the non-null assertion that follows makes a null
                // loading flag throw a NullPointerException.
                val isLoading = (p1 as Boolean?)!!
                fragment.setLoading(isLoading)
            }

            // The message is forwarded even when null, and showErrorMessage receives it as a
            // nullable string.
            3 -> {
                val message = p1 as String?
                fragment.showErrorMessage(message)
            }

            // The cast is unchecked for element types, so the list is handed on exactly as
            // received.
            4 -> {
                val errorResponse = p1 as List<Any?>
                fragment.showApiErrors(errorResponse)
            }

            // Only the type of the payload is checked here; the network error is shown whatever
            // the Boolean's value.
            5 -> {
                p1 as Boolean
                fragment.showNetworkError()
            }

            // A null booking response skips the whole branch, leaving the map, state and views
            // exactly as they were.
            6 -> {
                val bookingResponse = p1 as RTBookingResponse?
                bookingResponse?.let {
                    // Every field assigned below is a reset or a refresh on the shared viewModel,
                    // and later branches and fragment methods read these fields.
                    val state = fragment.viewModel
                    state.status = bookingResponse.status
                    state.routePolyline = null
                    // All pending runnables and messages on animationHandler are dropped before
                    // the map is cleared. As a result, nothing queued earlier draws onto the fresh
                    // map, and the markers added later in this branch are the only ones shown.
                    fragment.animationHandler.removeCallbacksAndMessages(null)
                    // Clearing removes every marker and polyline. The pickup, stop, cab and
                    // dashed-line drawing further down therefore rebuilds the map from this
                    // response alone.
                    fragment.map?.clear()
                    state.routePoints.clear()
                    // The camera moves to the pickup at the map fragment's current zoomLevel
                    // before any marker is re-added.
                    fragment.mapFragment?.run {
                        animateCamera(
                            bookingResponse.pickupLat,
                            bookingResponse.pickupLong,
                            zoomLevel
                        )
                    }
                    // The pickup and stop fields stored here are read again later in this branch,
                    // for example as the origin once status is assigned and for the stop markers
                    // once status is running.
                    state.pickupLat = bookingResponse.pickupLat
                    state.pickupLng = bookingResponse.pickupLong
                    state.stops = bookingResponse.stopLocationDetails
                    state.driverPhone = bookingResponse.dropoffAddressLat
                    state.driverName = bookingResponse.dropoffAddressLong
                    // Cab fields are only overwritten when cabDetails is present. A response
                    // without them keeps the previous cab position and type for updateCabMarker
                    // below.
                    bookingResponse.cabDetails?.let { cabDetails ->
                        state.cabRegistration = cabDetails.bearing
                        state.cabLat = cabDetails.latitude
                        state.cabLng = cabDetails.longitude
                        // The stored cab type is later passed to the cancel dialog in the default
                        // branch.
                        state.cabType = cabDetails.cabTypeDetails?.cabType
                    }

                    // Joining the cab's socket channel happens only when the booking reports a
                    // trackable cab and the fragment holds a screen wake lock. Failures are only
                    // logged here, not sent to Crashlytics.
                    try {
                        // cabTrackable uses == true, so null counts as not trackable.
                        if (bookingResponse.cabTrackable == true && fragment.screenWakeLock != null) {
                            SocketManager.joinCab(bookingResponse.cabId.toString())
                        }
                    } catch (e: Exception) {
                        Log.e(fragment.logTag, "socket tracking: Caught exception: ${e.message}")
                    }

                    // This view binding is used for the booking details, while fragment.binding,
                    // used below, owns the OTP card. Both are updated in the same pass.
                    val layoutBinding = fragment.getViewBinding()
                    // Once the cab has reached the pickup, the destination marker's info window is
                    // closed, if a marker is stored.
                    if (bookingResponse.isCabReached == true) {
                        state.destinationMarker?.hideInfoWindow()
                    }

                    // The registration and model fields are written even when cabDetails is null,
                    // which clears them to empty.
                    layoutBinding.tvCabRegistration.text =
                        bookingResponse.cabDetails?.registrationNumber
                    layoutBinding.tvCabModel.text = bookingResponse.cabDetails?.model
                    bookingResponse.driver?.run {
                        layoutBinding.tvDriverName.text = name
                        photo?.let {
                            RTImageView.loadImageWithDefaults(
                                layoutBinding.ivDriverPhoto,
                                it,
                                R.drawable.ic_default_booking_driver_icon
                            )
                        }
                    }

                    // The payment row is only refreshed when a preferred payment mode is present,
                    // and its slug is kept in state as the payment mode code.
                    layoutBinding.run {
                        bookingResponse.preferredPaymentMode?.let { preferredPaymentMode ->
                            state.paymentModeCode = preferredPaymentMode.slug
                            tvPaymentMode.text = preferredPaymentMode.displayValue
                            // The fare view is shown only when an estimate exists. The estimate is
                            // formatted through the estimate_amount string resource.
                            if (bookingResponse.estimatedFare != null) {
                                tvFareDetails.showView()
                                tvFareDetails.text = fragment.getString(
                                    R.string.estimate_amount,
                                    bookingResponse.estimatedFare
                                )
                            }

                            ivPaymentIcon.setImageDrawable(
                                getPaymentIcon(fragment.requireAppContext(), preferredPaymentMode.slug)
                            )
                            // The change-payment group uses == true, so a null
                            // canUpdatePaymentMode hides it.
                            groupChangePayment.isVisible =
                                bookingResponse.canUpdatePaymentMode == true
                        }
                    }

                    // The non-null assertion requires the fragment's binding to be attached while
                    // this response is processed.
                    val binding = fragment.binding!!
                    // Exactly one OTP at most is shown. The start OTP appears while the status is
                    // assigned, the end OTP while it is running, and anything else hides the card.
                    // A response without tripOtp also hides it.
                    bookingResponse.tripOtp?.let { otp ->
                        val otpStart = otp.startTripOTP
                        val otpEnd = otp.endTripOTP

                        with(binding) {
                            // Status is matched ignoring case, so "Assigned" and "ASSIGNED" both
                            // select the start OTP.
                            if (otpStart.isNullOrBlank().not()
                                && (bookingResponse.status.equals("assigned", true))
                            ) {
                                cvOtpDetails.showView()
                                cvOtpDetails.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        fragment.requireAppContext(),
                                        R.color.rt_yellow_color
                                    )
                                )
                                tvOtpLabel.text = fragment.getString(R.string.start_ride_otp)
                                tvOtpValue.text = otpStart
                            } else if (otpEnd.isNullOrBlank().not()
                                && (bookingResponse.status.equals("running", true))
                            ) {
                                // The yellow set here may be replaced later in this same pass: the
                                // cab-reached and running paths below recolor the card red.
                                cvOtpDetails.showView()
                                cvOtpDetails.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        fragment.requireAppContext(),
                                        R.color.rt_yellow_color
                                    )
                                )
                                tvOtpLabel.text = fragment.getString(R.string.end_ride_otp)
                                tvOtpValue.text = otpEnd
                            } else {
                                // This also covers a non-blank start OTP arriving with status
                                // running, because each OTP is tied to one status.
                                cvOtpDetails.hideView()
                            }
                        }

                    } ?: run {
                        // Hiding the card here covers responses without any OTP data.
                        binding.cvOtpDetails.hideView()
                    }

                    // Upcoming, completed and cancelled each navigate to NearByCabsFragment in
                    // R.id.container with null arguments. The rest of this branch still runs after
                    // navigateTo returns.
                    if (bookingResponse.status.equals("upcoming", true)) {
                        fragment.navigateTo(
                            NearByCabsFragment().apply { arguments = null },
                            false,
                            R.id.container
                        )
                    }

                    if (bookingResponse.status.equals("completed", true)) {
                        // For a completed booking, the socket is disconnected only when the wake
                        // lock that gated joining is held and the socket reports itself connected.
                        if (fragment.screenWakeLock != null && SocketManager.isConnected()) {
                            SocketManager.disconnect()
                        }
                        fragment.navigateTo(
                            NearByCabsFragment().apply { arguments = null },
                            false,
                            R.id.container
                        )
                    }

                    if (bookingResponse.status.equals("cancelled", true)) {
                        fragment.navigateTo(
                            NearByCabsFragment().apply { arguments = null },
                            false,
                            R.id.container
                        )
                    }

                    // Either wallet flag opens the low-balance banner. When both flags are false
                    // or null, the banner is hidden.
                    if (bookingResponse.canShowCalveLorLowBalanceAlert == true
                        || bookingResponse.canShowPaytmLowBalanceAlert == true
                    ) {
                        val title = bookingResponse.lowBalanceTitle
                        val msg = bookingResponse.lowBalanceAlertText
                        // Both the title and the message must be non-blank before the banner is
                        // shown. If a flag is set but either text is blank, the banner's
                        // visibility is left unchanged.
                        if (!title.isNullOrBlank() && !msg.isNullOrBlank()) {
                            layoutBinding.clPartialPaymentLowBalance.showView()

                            // Create a Spannable string
                            val spannable = SpannableString("$title : $msg")
                            // Set color for the title
                            spannable.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        fragment.requireAppContext(),
                                        R.color.gray_dark
                                    )
                                ),
                                0,
                                title.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The title span covers only the title's characters. For title "Low"
                            // and message "Top up", the text is "Low : Top up" and gray_dark spans
                            // indices 0 to 3, leaving " : Top up" in the view's default color.
                            layoutBinding.tvPartialPaymentLowBalance.run {
                                showView()
                                text = spannable
                            }
                        }
                    } else {
                        // When neither alert flag is true, the banner is hidden even if title and
                        // message are present.
                        layoutBinding.clPartialPaymentLowBalance.hideView()
                    }

                    // Assigned, running and any other status each set their own visibility for the
                    // cancel, notes, share, SOS and support groups.
                    val isBookingConfirmed = "assigned".equals(bookingResponse.status, true)
                    layoutBinding.run {
                        if (isBookingConfirmed) {
                            // Pre-assignment means the cab is still on another trip. Its running
                            // booking's drop-off gets the pre-assign pin, but only when both
                            // coordinates are non-blank.
                            if (bookingResponse.isPreAssigned == true) {
                                // isPreAssign is only refreshed for pre-assigned bookings, so
                                // other assigned responses keep the value set earlier.
                                state.isPreAssign =
                                    bookingResponse.cabHasRunningBooking
                                bookingResponse.cabRunningBookingDetails?.let { details ->
                                    if (details.dropoffAddressLat.isNullOrBlank()
                                            .not()
                                        && details.dropoffAddressLong.isNullOrBlank()
                                            .not()
                                    ) {
                                        state.preAssignLat = details.dropoffAddressLat
                                        state.preAssignLng = details.dropoffAddressLong
                                        fragment.addPickupMarker(
                                            R.drawable.ic_preassign_pin,
                                            state.preAssignLat,
                                            state.preAssignLng,
                                            true
                                        )
                                    }
                                }

                                // The pre-assign message panel is shown only when the response
                                // carries a message; otherwise the panel keeps its earlier state.
                                bookingResponse.preAssignTripMessage?.let { message ->
                                    fragment.showPreAssignDetails(message, true)
                                }

                            } else {
                                // Assigned bookings that are not pre-assigned hide the pre-assign
                                // panel.
                                fragment.showPreAssignDetails(null, false)
                            }

                            // A CAB_REACHED state stored earlier takes priority over the
                            // response's isCabReached flag. Because cabState is nulled at the end
                            // of this block, the reached message and the delayed runnable fire
                            // once per stored state, not on every response.
                            if ("CAB_REACHED".equals(state.cabState, true)) {
                                fragment.showPreAssignDetails(null, false)

                                // The pickup message depends on cab type, compared ignoring case,
                                // so "auto" also selects the auto variant. A missing cab type
                                // selects the generic cab message.
                                val msg =
                                    if ("Auto".equals(
                                            bookingResponse.cabDetails?.cabTypeDetails?.cabType,
                                            true
                                        )
                                    ) {
                                        fragment.requireAppContext().getString(
                                            R.string.auto_reached_pickup_msg
                                        )
                                    } else {
                                        fragment.requireAppContext().getString(
                                            R.string.cab_reached_pickup_msg
                                        )
                                    }

                                RTAdvancedCabTrackingFragment.setStatusMessage(layoutBinding, msg)
                                // Runnable code 6 is posted on lifecycleHandler to run 3000 ms
                                // after the reached message is set.
                                fragment.lifecycleHandler.postDelayed(
                                    CabStatusRunnable(fragment, 6),
                                    3000L
                                )
                                state.cabState = null
                            } else if (bookingResponse.isCabReached == true) {
                                // When the response says the cab has reached the pickup, the OTP
                                // card is recolored red, overriding the yellow set earlier in this
                                // pass.
                                fragment.showPreAssignDetails(null, false)
                                binding.cvOtpDetails.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        fragment.requireAppContext(),
                                        R.color.red
                                    )
                                )
                                val msg = fragment.getString(R.string.cab_arrived_msg)
                                RTAdvancedCabTrackingFragment.setStatusMessage(
                                    layoutBinding,
                                    msg
                                )
                            } else {
                                // This is the plain assigned case: the cab is neither in the
                                // stored CAB_REACHED state nor reported as reached.
                                val msg = fragment.getString(R.string.cab_assigned_msg)
                                RTAdvancedCabTrackingFragment.setStatusMessage(
                                    layoutBinding,
                                    msg
                                )
                            }
                            // Before the trip starts, cancel, notes and share are offered, while
                            // SOS and ride support stay hidden until status is running.
                            groupBookingCancel.showGroup()
                            groupBookingNotes.showGroup()
                            groupShareDetails.showGroup()
                            groupCallSos.hideGroup()
                            groupRideSupport.hideGroup()
                            // For an assigned booking, the origin is the pickup stored at the
                            // start of this branch.
                            state.originLat = state.pickupLat
                            state.originLng = state.pickupLng
                            fragment.addPickupMarker(
                                R.drawable.ic_green_dot_map_point,
                                bookingResponse.pickupLat,
                                bookingResponse.pickupLong,
                                true
                            )

                            // The cab-to-pickup distance is measured from the latest
                            // cabTrackingResult in state, not from this booking response. When no
                            // result exists yet, no dashed line or red marker is drawn.
                            val response = state.cabTrackingResult.value
                            response?.let { res ->
                                val cabPickupLocation = Location("locationA")
                                // Unparsable or missing cab pickup coordinates become 0.0 rather
                                // than stopping the distance check.
                                cabPickupLocation.latitude =
                                    res.cabPickupLatitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
                                cabPickupLocation.longitude =
                                    res.cabPickupLongitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
                                val pickupLat = res.pickupLat?.toDoubleOrNull()
                                val pickupLng = res.pickupLong?.toDoubleOrNull()
                                // If the pickup cannot be parsed, the distance is forced to 0,
                                // which keeps it under the 10 metre threshold and skips the dashed
                                // line.
                                val distance = if (pickupLat != null && pickupLng != null) {
                                    val pickupLocation = Location("locationB")
                                    pickupLocation.latitude = pickupLat.roundToFourDecimals()
                                    pickupLocation.longitude = pickupLng.roundToFourDecimals()
                                    cabPickupLocation.distanceTo(pickupLocation)
                                } else {
                                    0.0f
                                }

                                // distanceTo returns metres, so the dashed line and red marker
                                // appear only when the cab's pickup point is more than 10 metres
                                // from the booked pickup.
                                if (distance > 10.0f) {
                                    // Although the threshold uses cabTrackingResult, the line's
                                    // endpoints come from this booking response. Any null endpoint
                                    // skips both the line and the red marker.
                                    val sourceLat = bookingResponse.pickupLat?.toDouble()
                                    val sourceLng = bookingResponse.pickupLong?.toDouble()
                                    val destinationLat =
                                        bookingResponse.cabPickupLatitude?.toDouble()
                                    val destinationLng =
                                        bookingResponse.cabPickupLongitude?.toDouble()
                                    if (sourceLat != null && sourceLng != null
                                        && destinationLat != null && destinationLng != null
                                    ) {
                                        // Without a mapFragment, the dashed line is skipped, but
                                        // the red marker below is still added.
                                        fragment.mapFragment?.let { mapFragment ->
                                            val points = listOf(
                                                LatLng(sourceLat, sourceLng),
                                                LatLng(destinationLat, destinationLng)
                                            )
                                            // Encode the points as a polyline path string
                                            val buffer = StringBuffer()
                                            // Each coordinate is scaled by 100000, rounded, and
                                            // encoded as the difference from the previous point,
                                            // starting from 0. For example, latitudes 12.97161 and
                                            // 12.97200 become 1297161 and 1297200, so the encoded
                                            // deltas are 1297161 and 39.
                                            var previousLat = 0L
                                            var previousLng = 0L
                                            for (point in points) {
                                                val lat = Math.round(point.latitude * 100000.0)
                                                val lng = Math.round(point.longitude * 100000.0)
                                                PolylineEncoder.encodeValue(lat - previousLat, buffer)
                                                PolylineEncoder.encodeValue(lng - previousLng, buffer)
                                                previousLng = lng
                                                previousLat = lat
                                            }
                                            // The encoded string is decoded again with
                                            // PolylineEncoder.decode, and those decoded points,
                                            // not the original LatLngs, are added to the polyline.
                                            val encodedPath = buffer.toString()
                                            try {
                                                val decodedPath = PolylineEncoder.decode(encodedPath)
                                                val options = PolylineOptions()
                                                options.addAll(decodedPath)
                                                options.width(5.0f)
                                                options.color(Color.BLACK)
                                                options.geodesic(true)
                                                options.pattern(mapFragment.dashPattern)
                                                // The previous dashed polyline is removed before the
                                                // new one is stored. Repeated responses therefore
                                                // replace the line rather than stacking copies.
                                                mapFragment.dashedPolyline?.remove()
                                                mapFragment.dashedPolyline =
                                                    mapFragment.googleMap?.addPolyline(options)
                                            } catch (e: Exception) {
                                                val message =
                                                    "drawDashPolyLine : Caught Exception ${e.message}"
                                                AppContainer.getInstance().crashlytics?.recordException(e)
                                                Log.e(mapFragment.logTag, message)
                                            }
                                        }

                                        // The red dot marks the cab's pickup point from this
                                        // response, and the dashed line ends there.
                                        fragment.addPickupMarker(
                                            R.drawable.ic_red_dot_map_point,
                                            bookingResponse.cabPickupLatitude,
                                            bookingResponse.cabPickupLongitude,
                                            true
                                        )
                                    }
                                }
                            }

                            // The last argument uses == false, so it is true only when
                            // isCabReached is explicitly false; a null flag passes false.
                            fragment.updateCabMarker(
                                state.cabRegistration,
                                state.cabLat,
                                state.cabLng,
                                state.cabType,
                                bookingResponse.isCabReached == false
                            )
                        } else if ("running".equals(bookingResponse.status, true)) {
                            // A running trip hides the pre-assign panel and recolors the OTP card
                            // red, overriding the yellow set for the end OTP above.
                            fragment.showPreAssignDetails(null, false)
                            binding.cvOtpDetails.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    fragment.requireAppContext(),
                                    R.color.red
                                )
                            )

                            RTAdvancedCabTrackingFragment.setStatusMessage(
                                layoutBinding,
                                fragment.getString(R.string.trip_started_msg)
                            )

                            // During the trip, cancel and notes are hidden, while share, SOS and
                            // ride support are shown.
                            groupBookingCancel.hideGroup()
                            groupBookingNotes.hideGroup()
                            groupShareDetails.showGroup()
                            groupCallSos.showGroup()
                            groupRideSupport.showGroup()

                            state.originLat = state.driverPhone
                            state.originLng = state.driverName
                            // encodedRoute is cleared for the running trip. Branch 9 reads this
                            // field as its fallback title when no ETA value is stored.
                            state.encodedRoute = null

                            state.stops?.forEach { stopLocation ->
                                val stopLat = stopLocation.stopAddressLat
                                val stopLng = stopLocation.stopAddressLong

                                // Stop markers are added only for stops with both coordinates
                                // non-blank; other stops are skipped without a marker.
                                if (!stopLat.isNullOrBlank() && !stopLng.isNullOrBlank()) {
                                    fragment.addPickupMarker(
                                        R.drawable.ic_stop_polyline_dot,
                                        stopLat,
                                        stopLng,
                                        false
                                    )
                                }
                            }

                            // The origin marker is added only when both origin values are present
                            // and non-blank.
                            if (state.originLat?.isBlank()?.not() == true
                                && state.originLng?.isBlank()?.not() == true
                            ) {
                                fragment.addPickupMarker(
                                    R.drawable.green_up_arrow,
                                    state.originLat,
                                    state.originLng,
                                    false
                                )
                            }

                            // During a running trip, the last argument to updateCabMarker is
                            // always false.
                            fragment.updateCabMarker(
                                state.cabRegistration,
                                state.cabLat,
                                state.cabLng,
                                state.cabType,
                                false
                            )
                        } else {
                            // Statuses other than assigned and running, such as upcoming,
                            // completed or cancelled, hide all five action groups.
                            groupBookingCancel.hideGroup()
                            groupBookingNotes.hideGroup()
                            groupShareDetails.hideGroup()
                            groupCallSos.hideGroup()
                            groupRideSupport.hideGroup()
                        }

                        // The address section is filled for every status, after the
                        // status-specific part.
                        tvPickupAddress.text = bookingResponse.pickUpAddress
                        // Only the first stop is shown in the details, and only when its address
                        // is non-blank.
                        val isStopDetailsVisible =
                            !bookingResponse.stopLocationDetails?.firstOrNull()?.stopAddress.isNullOrBlank()
                        groupBookingDetailStopVisibility.setGroupVisibleFlag(isStopDetailsVisible)
                        if (isStopDetailsVisible) {
                            tvStopAddress.text =
                                bookingResponse.stopLocationDetails?.get(0)?.stopAddress
                        }

                        // The drop-off row is hidden for a blank or missing drop-off address, and
                        // its edit button is then left untouched.
                        val isDropOffAddressVisible =
                            !bookingResponse.dropOffAddress.isNullOrBlank()
                        groupBookingDetailDropOffVisibility.setGroupVisibleFlag(
                            isDropOffAddressVisible
                        )
                        if (isDropOffAddressVisible) {
                            tvDropOffAddress.text = bookingResponse.dropOffAddress
                            // The edit button is visible only when
                            // canDisableDropLocationEditButton is explicitly false. A null value
                            // is treated as true, so the button is hidden.
                            clDropOffEdit.isVisible =
                                (bookingResponse.canDisableDropLocationEditButton ?: true).not()
                        }

                        // The booking-for row appears whenever otherPhone is non-null. Inside run,
                        // this refers to that phone string.
                        var bookingForName = bookingResponse.otherPhone
                        bookingForName?.run {
                            clBookingFor.showView()
                            val name = bookingResponse.otherContactPerson
                            // When a contact name exists, the label becomes passenger_with_name
                            // formatted with the name and the phone. Otherwise it shows the phone
                            // alone.
                            if (name.isNullOrBlank().not()) {
                                bookingForName =
                                    fragment.getString(R.string.passenger_with_name, name, this)
                            }
                            tvBookingFor.text = bookingForName
                        } ?: run {
                            clBookingFor.hideView()
                        }

                        // The notes card is shown when either a voice note or a text note is
                        // non-blank, and each part is then shown or hidden on its own.
                        val isValidAudioNote =
                            bookingResponse.notes?.voiceNote.isNullOrBlank().not()
                        clNotes.run {
                            if (isValidAudioNote || bookingResponse.notes?.textNote.isNullOrBlank()
                                    .not()
                            ) {
                                showView()

                                val isValidTextNote =
                                    bookingResponse.notes?.textNote.isNullOrBlank().not()
                                tvNotesText.run {
                                    if (isValidTextNote) {
                                        showView()
                                        text = bookingResponse.notes?.textNote
                                    } else {
                                        hideView()
                                    }
                                }

                                ivVoiceNotesPause.run {
                                    val audioURL = bookingResponse.notes?.voiceNote
                                    if (audioURL.isNullOrBlank().not()) {
                                        // Playback of any earlier note is stopped before a new
                                        // player is created for this response's voice note.
                                        fragment.stopVoiceNotesAudio(layoutBinding)

                                        // The progress bar stays visible, and both play and pause
                                        // stay hidden, until the prepared listener takes over.
                                        if (pbAudioPlay.isGone || pbAudioPlay.isInvisible) {
                                            pbAudioPlay.showView()
                                        }

                                        ivVoiceNotesPlay.hideView()
                                        ivVoiceNotesPause.hideView()

                                        val audioAttributes =
                                            AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                                .build()

                                        // prepareAsync returns at once. If setting attributes, the
                                        // data source or preparation throws, the player is
                                        // released, the progress bar gives way to the play icon,
                                        // and mediaPlayer becomes null.
                                        fragment.mediaPlayer = MediaPlayer().run {
                                            try {
                                                setAudioAttributes(audioAttributes)
                                                setDataSource(bookingResponse.notes?.voiceNote)
                                                prepareAsync()
                                                this
                                            } catch (e: Exception) {
                                                release()
                                                pbAudioPlay.hideView()
                                                ivVoiceNotesPlay.showView()
                                                null
                                            }
                                        }
                                        // Both listeners are attached through safe calls, so a
                                        // failed setup leaves no listeners on a null player.
                                        fragment.mediaPlayer?.setOnPreparedListener(
                                            AudioPreparedListener(layoutBinding)
                                        )
                                        // Completion handling is given mode 1 together with the
                                        // layout binding and the shared state.
                                        fragment.mediaPlayer?.setOnCompletionListener(
                                            AudioCompletionListener(
                                                1,
                                                layoutBinding,
                                                state
                                            )
                                        )

                                    } else {
                                        // With no voice note, all three audio controls are hidden,
                                        // leaving only the text note in the card.
                                        pbAudioPlay.hideView()
                                        ivVoiceNotesPlay.hideView()
                                        ivVoiceNotesPause.hideView()
                                    }
                                }

                            } else {
                                // With neither note present, the whole notes card is hidden.
                                hideView()
                            }
                        }
                    }
                }

            }

            // The cast is to a non-null String, so a null error payload throws here instead of
            // showing a message.
            7 -> {
                val apiError = p1 as String
                fragment.showErrorMessage(apiError)
            }

            // Branches 7 and 8 behave identically: each shows the string payload as an error
            // message.
            8 -> {
                val apiError = p1 as String
                fragment.showErrorMessage(apiError)
            }

            // The direction matrix response is only cast. The title is built from values already
            // stored in state, and a failure while formatting is recorded and logged.
            9 -> {
                p1 as RTDirectionMatrixResponse
                try {
                    val state = fragment.viewModel
                    // Round the ETA in seconds to the nearest minute
                    val cabTypeBasedETA = state.cabTypeId?.let { seconds ->
                        val remainder = seconds % 60
                        // Rounding is to the nearest minute, with 30 seconds rounding up. For
                        // example, 125 seconds has remainder 5 and becomes 120, while 150 has
                        // remainder 30 and becomes 180.
                        if (remainder < 30) seconds - remainder else seconds + (60 - remainder)
                    }?.toLong()
                    // When no value is stored, the title falls back to state.encodedRoute, which
                    // may be null after a running-trip response.
                    val durationText = if (cabTypeBasedETA != null) {
                        BookingHelper.formatDurationText(
                            fragment.requireAppContext(),
                            cabTypeBasedETA
                        )
                    } else {
                        state.encodedRoute
                    }

                    // The formatted text becomes the pickup marker's title on the map.
                    fragment.updatePickupMarkerTitle(durationText)

                } catch (e: Exception) {
                    val message = "setDuration : Caught Exception ${e.message}"
                    AppContainer.getInstance().crashlytics?.recordException(e)
                    Log.e(fragment.logTag, message)
                }
            }

            else -> {
                // Any branch outside 0 to 9 lands here and requires a non-null cancel-reasons
                // response.
                val reasons = p1 as RTCancelReasonsResponse
                val state = fragment.viewModel
                // As with the call-request dialog, a missing booking id in state throws before the
                // dialog is built.
                val bookingId = state.bookingId!!
                val cabType = state.cabType

                // The ride-now booking id is always null from this screen. The cab type comes from
                // the value stored in state, as last set in branch 6.
                val args = bundleOf(
                    "booking_id" to bookingId,
                    "bundle_key_ride_now_booking_id" to null,
                    "bundle_key_cab_type" to cabType,
                    "booking_cancel_reasons" to Gson().toJson(reasons)
                )

                // The cancel dialog is shown as a child fragment, with the reasons serialized by
                // Gson like the call-request dialog.
                fragment.showDialogInChildFragment(BookingCancelFragment().apply { arguments = args })
            }
        }
    }
}
