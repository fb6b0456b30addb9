// Cases and members of MultiClickListener that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.ui.clicks

import dialogs.CancelableDialog
import info.InfoDialogFragment

class MultiClickListener_rest {

    override fun onClick(v: View?) {
        when (type) {
            8 -> (target as InfoDialogFragment).O()
            9 -> (target as CancelableDialog).cancel()
            11 -> {
                val clearTextDelegate = target as Y5.d_2
                val editText = clearTextDelegate.i
                if (editText != null) {
                    val editable = editText.text
                    editable?.clear()
                    clearTextDelegate.q()
                }
            }

            12 -> (target as Y5.j_2).u()
            13 -> {
                val passwordDelegate = target as Y5.v_2
                val inputEditText = passwordDelegate.f
                if (inputEditText != null) {
                    val selectionEnd = inputEditText.selectionEnd

                    val passwordEditText = passwordDelegate.f
                    if (passwordEditText != null && passwordEditText.transformationMethod is PasswordTransformationMethod) {
                        passwordDelegate.f.transformationMethod = null
                    } else {
                        passwordDelegate.f.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) passwordDelegate.f.setSelection(selectionEnd)
                    passwordDelegate.q()
                }
            }

            19 -> {
                (target as com.google.android.material.datepicker.l_2).M()
                throw NullPointerException()
            }
            // 3: app code, not a library's: the driver-call button of a tracking screen as another version had it (its view
            // model's booking and callDriver exist nowhere; nothing makes kind 3: the tracking sheet calls the driver itself).
            3 -> {
                val trackingFragment = target as DriverTrackingFragment
                logFirebaseEvent("DRIVER_CALL_SELECTED_IN_TRACKING_SCREEN")
                val response = trackingFragment.viewModel.booking.d() as RTBookingResponse?
                trackingFragment.callDriver(response?.cabDetails?.driverMobileNumber)
            }

            // 23: app code, not a library's: the cancel screen's submit as another version had it (cancellationFee and
            // showCancellationFeeDialog exist nowhere; nothing makes kind 23: the screen's button calls cancelBooking itself).
            23 -> {
                val bookingCancelFragment = target as BookingCancelFragment
                trackFragmentClick(bookingCancelFragment, "BookingCancelScreen", "SubmitButton")
                val fragmentActivity = bookingCancelFragment
                    .viewModel

                val cancellationFees = fragmentActivity.cancellationFee
                if (cancellationFees == null || cancellationFees != 0) {
                    fragmentActivity.showCancellationFeeDialog(false)
                } else {
                    val bookingId = fragmentActivity.bookingId
                    if (bookingId == null || bookingId != 0) {
                        fragmentActivity.loadingState.value = true
                        fragmentActivity.cancelReasons?.let { reasons ->
                            reasons.filter { it.isChecked }.onEach { reason ->
                                fragmentActivity.cancelRequest = RTBookingCancelRequest(
                                    reason.getId(),
                                    reason.remarks,
                                    null,
                                    deviceLatitude(),
                                    deviceLongitude()
                                )
                            }
                        }

                        fragmentActivity.cancelRequest?.let { request ->
                            val requestMeta = Gson().toJson(
                                RequestMeta(bookingCancelEvent = "BOOKING_CANCEL")
                            )
                            NetworkState.enqueueCall(
                                ApiClient.userService().cancelBooking(
                                    requestMeta,
                                    fragmentActivity.bookingId,
                                    request
                                ),
                                BookingResponseCallback(CallbackAdapter(fragmentActivity, 13))
                            )
                        }
                    }
                }
            }

        }
    }
}
