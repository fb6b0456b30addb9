/*
 * Sends clicks from many screens through one listener. The constructor pairs a target object with
 * a screen index, and onSafeClick switches on that index, casts the target to the type that index
 * expects and runs that screen's action. Most branches first record an analytics click with a
 * screen name and an element name. They then navigate, open a dialog, check input or build a
 * network request from the target's view model. The index and the target's type must match,
 * because each cast is only checked at run time and a mismatch throws ClassCastException when the
 * click arrives.
 */
package app.ui.click

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import api.AddNotesApi
import api.ResponseErrorCallback
import app.analytics.addFragment
import app.analytics.createActivityIntent
import app.analytics.formatAnalyticsString
import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.analytics.switchActivity
import app.transactions.TransactionDetailScreen as TransactionDetailFragment
import app.analytics.trackActivityClick
import app.analytics.trackFragmentClick
import app.booking.bookingfor.BookingForFragment
import app.booking3.BookingHelper
import app.booking3.SafeClickListener
import app.booking3.UserSession
import app.bookingcancel.BaseBookingHistoryFragment
import app.coupon.MapUiSettings
import app.obdelin.DragAndSearchFragment
import app.editprofile.EditProfileFragment
import app.network2.NetworkClients
import app.payment.AddPaytmFragment
import app.payment.AddPaytmFragment.Companion.submit
import app.payment.modes.WalletViewModel
import app.payment.CalvelorPaymentViewModel as CalveLorPaymentViewModel
import app.rating.RatingFragment
import app.support.AdditionalInformationFragment
import app.support.issues.ChooseIssueFragment
import bundles.BundleBuilder
import app.elmevo.RTElmeVoAndFareDetailsBottomSheetDialogFragment as RideHistoryFragment
import app.text.StringUtils as CollectionsUtils
import com.prinorel.sytenor.R
import com.prinorel.sytenor.app_tour_guide.RTGuidedTourActivity
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.requests.QuestionDetail
import com.prinorel.sytenor.repository.network.requests.RTUpdateBookingRatingRequest
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.gson.Gson
import app.core.AppContainer
import app.booking3.DateTimePickerDialogFragment as DateTimePickerFactory
import app.measure.DialogHelper
import app.form.ui.InputViewModel
import org.json.JSONObject
import support.subissues.ChooseSubIssueFragment
import app.booking.callbacks.ActivityStateUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds only the target and the index, both fixed at construction. Every click reads or changes
 * state through the target or its view model, so one instance can serve every click on its view.
 */
class ScreenClickListener(
    val target: Any,
    val screenIndex: Int
) : SafeClickListener() {
    /**
     * Picks one action by index. Values 0 to 15 each have their own branch, and any other value,
     * including a negative one, falls to the else branch, which treats the target as a
     * ChooseSubIssueFragment.
     */
    override fun onSafeClick(view: View) {
        when (screenIndex) {

            // Handles the map screen's current-location button. The last known location is pushed
            // only when the permission is granted and location services are on; otherwise the
            // click only writes a debug log.
            0 -> {
                val fragment = target as ServiceableRegionMapFragment
                fragment.trackFragmentClick("ServiceableRegionMapScreen", "CurrentLocationSelected")
                val locationHelper = AppContainer.getInstance().locationManager
                if (ActivityStateUtils.hasLocationPermission(fragment.requireContext()) && ActivityStateUtils.isLocationEnabled(fragment.requireContext())) {
                    locationHelper.notifyLastLocation()
                } else {
                    Log.d(fragment.logTag, "showCurrentUserLocation: permission is denied")
                }
            }
            1 -> {
                val activity = target as RTGuidedTourActivity
                activity.trackActivityClick("GuidedTourScreen", "ActionButton")
                // NEW_TASK together with CLEAR_TASK makes the dashboard the root of a fresh task.
                // The tour's own extras are forwarded, and finishing the tour afterwards keeps it
                // from staying behind.
                switchActivity(activity, RTDashboardActivity::class.java, activity.intent?.extras, intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                activity.finish()
            }
            2 -> {
                val fragment = target as AddPaytmFragment
                fragment.trackFragmentClick("AddPaytmScreen", "ProceedOrVerifyOtpButton")
                // The fragment's submit extension decides what the button does; this branch only
                // records the click first.
                fragment.submit()
            }
            3 -> {
                val fragment = target as TransactionDetailFragment
                fragment.trackFragmentClick("TransactionDetailScreen", "TripDetailsSelected")
                val statement = fragment.statement
                val bookingId = statement?.bookingId
                // Navigation happens only when both the statement and its booking id are present;
                // otherwise the click is recorded and nothing else happens. The booking opens with
                // the status completed.
                if (bookingId != null) {
                    switchActivity(
                        fragment,
                        RTManageBookingActivity::class.java,
                        BundleBuilder.build(
                            arrayOf("booking_id" to bookingId.toInt(), "booking_status" to "completed")
                        )
                    )
                }
            }
            4 -> {
                val fragment = target as BookingForFragment
                fragment.trackFragmentClick("BookForScreen", "BookingForOthersSelected")
                // Shows a disclosure with agree and cancel buttons. The alert key names this
                // dialog so that its answer can be told apart from other alerts.
                DialogHelper.showAlertDialog(fragment.requireActivity(), title = fragment.getString(R.string.prominent_disclosure_contacts_title), message = fragment.getString(R.string.prominent_disclosure_contacts_message), showNegativeButton = true, positiveButtonText = fragment.getString(R.string.btn_agree), negativeButtonText = fragment.getString(R.string.btn_cancel), alertKey = "alert_key_contacts_for_other_prominent_disclosure")
            }
            5 -> {
                val fragment = target as RideHistoryFragment
                fragment.trackFragmentClick("ElmeVoDetailsScreen", "CloseFareDetailsButton")
                // The callback is cast to RTConfirmYourRideFragment, and its timeout handlers
                // restart before the sheet closes. With no callback, only the dismiss happens.
                val listener = fragment.callback
                if (listener != null) {
                    (listener as RTConfirmYourRideFragment).startTimeoutHandlers()
                }
                fragment.dismiss()
            }
            6 -> {
                val vm = target as WalletViewModel
                // Sets cash as the mode before asking the view model to make it the default, so
                // the change uses that mode.
                vm.paymentMode = "cash"
                vm.changeDefaultPaymentMode()
            }
            7 -> {
                val vm = target as CalveLorPaymentViewModel
                // The fallback limits of 1.0 and 10000.0 apply only when no detail is loaded, and
                // in that case no payment options are posted below.
                val minAmount = vm.calvelorDetail?.minAmount ?: 1.0
                val maxAmount = vm.calvelorDetail?.maxAmount ?: 10000.0
                // Checks run in order and the first failure wins: blank or non-numeric text, then
                // below the minimum, then above the maximum. With limits 1.0 and 10000.0, "abc"
                // gives enter_amount, "0.5" gives amount_error, "20000" gives
                // amount_exceeded_error and "250" passes with a null error.
                val error = if (vm.amount.isNullOrBlank() || vm.amount!!.toDoubleOrNull() == null) vm.app.getString(R.string.enter_amount)
                else if (vm.amount!!.toDouble() < minAmount) vm.app.getString(R.string.amount_error, minAmount)
                else if (vm.amount!!.toDouble() > maxAmount) vm.app.getString(R.string.amount_exceeded_error, maxAmount)
                else null

                // A failure is posted as an error event and the branch ends there; payment options
                // are built only for an amount that passed.
                if (error != null) vm.errorEvent.postValue(error)
                else {
                    try {
                        val details = vm.calvelorDetail
                        if (details != null) {
                            val userData = UserSession.getUser()
                            val options = JSONObject().apply {
                                put("description", "Calvelor payment")
                                put("image", details.icon)
                                // The amount is sent in hundredths of the entered value, rounded:
                                // 250.5 becomes 25050 and 12.3 becomes 1230.
                                put("amount", Math.round(vm.amount!!.toDouble() * 100))
                                put("customer_id", details.customerId)
                                put("theme.color", "#CA051E")
                            }
                            // The notes travel inside the options as a nested object and tag the
                            // transaction as a credit for this recharge.
                            val notes = JSONObject().apply {
                                put("type", "Calvelor")
                                put("customer_id", details.customerId)
                                put("transaction_type", "credit")
                                put("rt_transaction_for", "CALVELOR RECHARGE")
                            }
                            options.put("notes", notes)
                            val prefill = JSONObject().apply { put("contact", userData?.phone ?: null) }
                            options.put("prefill", prefill)
                            // The finished options object goes to observers through paymentEvent;
                            // no charge is made in this branch.
                            vm.paymentEvent.postValue(options)
                        }
                    } catch (e: Exception) {
                        vm.toastEvent.value = R.string.error_razor_pay
                        val message = "Load Money Caught exception : " + e.message
                        AppContainer.getInstance().crashlytics?.recordException(e)
                        Log.e("RazorPay", message)
                    }
                }
            }
            8 -> {
                val vm = target as InputViewModel
                vm.submit()
            }
            9 -> {
                logFirebaseEvent("NOTIFICATION_SELECTED_FROM_HISTORY")
                val activity = target as RTBookingHistoryActivity
                activity.trackActivityClick("HistoryScreen", "NotificationButton")
                // Starts the notifications activity through the history activity's result
                // launcher, so the result comes back to that activity.
                val intent = activity.createActivityIntent(RTNotificationsOffersActivity::class.java, BundleBuilder.build(arrayOf("bundle_key_screen_to_load" to 1)), null)
                activity.resultLauncher.launch(intent)
            }
            10 -> {
                // Booking a ride from history closes the hosting activity instead of opening a new
                // screen.
                val fragment = target as BaseBookingHistoryFragment
                // The analytics screen name joins HistoryScreen with the fragment's status filter
                // through formatAnalyticsString.
                fragment.trackFragmentClick(formatAnalyticsString("HistoryScreen", fragment.statusFilter), "BookARideButton")
                (fragment.requireContext() as FragmentActivity).finish()
            }
            11 -> {
                val fragment = target as RatingFragment
                fragment.trackFragmentClick("RateScreen", "SubmitRatingButton")
                val vm = fragment.viewModel
                // Loading is switched on here and is not switched off in this branch; the view
                // model is handed to the response callback built below.
                vm.loadingState.postValue(true)
                // minRating goes into the request constructor. maxRating goes to autoRating when
                // cabType equals Auto, ignoring case, and to cabRating otherwise.
                val request = RTUpdateBookingRatingRequest(vm.bookingId, vm.minRating)
                if ("Auto".equals(vm.cabType, ignoreCase = true)) {
                    request.autoRating = vm.maxRating
                } else {
                    request.cabRating = vm.maxRating
                }
                // Only checked questions are sent, each as its id and remarks. The list is
                // attached only when at least one question was checked, so an all-unchecked set
                // leaves the field unset.
                val reviews = ArrayList<QuestionDetail>()
                for (question in vm.questions) {
                    if (question.isChecked) {
                        reviews.add(QuestionDetail(question.id, question.remarks))
                    }
                }
                if (reviews.isNonEmptyList()) {
                    request.driverRatingQuestions = reviews
                }
                val comments = ArrayList<QuestionDetail>()
                for (answer in vm.answers) {
                    if (answer.isChecked) {
                        comments.add(QuestionDetail(answer.id, answer.remarks))
                    }
                }
                // Checked answers follow the same Auto test as the rating and land in either
                // autoRatingQuestions or cabRatingQuestions.
                if (comments.isNonEmptyList()) {
                    if ("Auto".equals(vm.cabType, ignoreCase = true)) {
                        request.autoRatingQuestions = comments
                    } else {
                        request.cabRatingQuestions = comments
                    }
                }
                val callback = ResponseErrorCallback(MapUiSettings(vm, 21))
                // The rating call goes to the shared client together with the callback that wraps
                // the view model.
                AddNotesApi.client.enqueueCall(NetworkClients.userService().submitBookingRating(request), callback)
            }
            12 -> {
                val activity = target as RTPlaceSearchActivity
                activity.trackActivityClick("AddressSearchScreen", "SelectLocationFromMapButton")
                val vm = activity.viewModel
                var latitude: String? = null
                var longitude: String? = null
                var address: String? = null
                // Chooses the coordinates and address text for the place type being edited. Any
                // other placeType leaves all three null, and those nulls still go into the bundle.
                when (vm.placeType) {
                    "pickup" -> {
                        latitude = vm.pickupLat
                        longitude = vm.pickupLong
                        address = vm.lastSearchQuery
                    }
                    "stop" -> {
                        latitude = vm.stopLat
                        longitude = vm.stopLong
                        address = vm.customerNotes
                    }
                    "dropoff" -> {
                        latitude = vm.dropoffLat
                        longitude = vm.dropoffLong
                        address = vm.extraLine
                    }
                }

                // Keeps each favourite place whose id does not match the current drop-off place's
                // id under areEqual. The remaining places are sent as a JSON string.
                val filteredPlaces = ArrayList<RTPlace>()
                for (place in vm.favouritePlaces) {
                    if (!CollectionsUtils.areEqual(vm.dropoffPlace?.id, place.id)) {
                        filteredPlaces.add(place)
                    }
                }

                // The picker screen gets every stored pickup, stop and drop-off coordinate as well
                // as the selected values chosen above.
                val extras = BundleBuilder.build(
                    arrayOf(
                        "booking_id" to vm.bookingId,
                        "bundle_key_called_from" to vm.bookingStatus,
                        "location_type" to vm.placeType,
                        "is_outstation" to vm.isActive,
                        "city_id" to vm.cityId,
                        "selected_pickup_latitude" to vm.pickupLat,
                        "selected_pickup_longitude" to vm.pickupLong,
                        "selected_stop_latitude" to vm.stopLat,
                        "selected_stop_longitude" to vm.stopLong,
                        "selected_drop_off_latitude" to vm.dropoffLat,
                        "selected_drop_off_longitude" to vm.dropoffLong,
                        "selected_latitude" to latitude,
                        "selected_longitude" to longitude,
                        "selected_address" to address,
                        "favourite_places" to Gson().toJson(filteredPlaces)
                    )
                )

                // The map picker is added through the activity's fragment manager, with its
                // class's simple name as the tag.
                val fragment = DragAndSearchFragment()
                fragment.arguments = extras
                activity.supportFragmentManager.addFragment(fragment, DragAndSearchFragment::class.java.simpleName)
            }
            13 -> {
                val fragment = target as EditProfileFragment
                fragment.trackFragmentClick("EditProfileScreen", "ProfileEditDobSelected")
                val vm = fragment.viewModel
                var calendar: Calendar
                // With no date of birth, the picker starts minAge years before today (field 1 of
                // java.util.Calendar is YEAR), so minAge 18 gives today's date 18 years ago.
                // Otherwise the stored dob is parsed as yyyy-MM-dd.
                if (vm.dob.isNullOrBlank()) {
                    calendar = Calendar.getInstance()
                    calendar.add(1, -vm.minAge)
                } else {
                    calendar = BookingHelper.getCalendar(vm.dob, "yyyy-MM-dd")
                }

                val activity = fragment.requireContext() as FragmentActivity
                val picker = DateTimePickerFactory().apply {
                    // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
                    // maxDate is set to the current time, and shouldSetMaxDate turns that limit
                    // on.
                    year = calendar[1]; month = calendar[2]; day = calendar[5]
                    maxDate = Calendar.getInstance().timeInMillis; shouldSetMaxDate = true
                }
                activity.supportFragmentManager.addFragment(picker, "DATE_TIME_PICKER_DIALOG_TAG")
            }
            14 -> {
                val fragment = target as AdditionalInformationFragment
                fragment.trackFragmentClick("AdditionalInformationScreen", "UploadFileSelected")
                // Uses the same disclosure pattern as the contacts branch, here for the upload
                // click and with its own alert key.
                DialogHelper.showAlertDialog(fragment.requireContext() as FragmentActivity, title = fragment.getString(R.string.prominent_disclosure_image_title), message = fragment.getString(R.string.prominent_disclosure_image_message), showNegativeButton = true, positiveButtonText = fragment.getString(R.string.btn_agree), negativeButtonText = fragment.getString(R.string.btn_cancel), alertKey = "alert_key_image_prominent_disclosure")
            }
            15 -> {
                val fragment = target as ChooseIssueFragment
                fragment.trackFragmentClick("ChooseIssueScreen", "ContactSupportButton")
                logFirebaseEvent("COMPLAINT_CONTACT_SUPPORT")
                // Opens the additional-information screen with only the booking id, which is null
                // when no booking details are loaded.
                fragment.navigateTo(AdditionalInformationFragment().apply {
                    arguments = BundleBuilder.build(arrayOf("booking_id" to fragment.viewModel.bookingDetails?.id))
                }, true, 2131362497)
            }
            else -> {
                // The chosen sub-issue is turned into a JSON string with Gson so it can travel in
                // the bundle next to the booking id.
                val fragment = target as ChooseSubIssueFragment
                fragment.trackFragmentClick("ChooseSubIssueScreen", "ContactSupportButton")
                val vm = fragment.viewModel
                fragment.navigateTo(AdditionalInformationFragment().apply {
                    arguments = BundleBuilder.build(arrayOf(
                        "bundle_key_support_issue" to Gson().toJson(vm.selectedIssue),
                        "booking_id" to vm.bookingId
                    ))
                }, true, 2131362497)
            }
        }
    }
}
