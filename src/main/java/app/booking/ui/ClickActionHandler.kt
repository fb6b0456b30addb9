/*
 * Routes clicks from many screens through one listener. Each ClickActionHandler holds an integer
 * action, a host object and a payload, all set once at construction. onSafeClick switches on the
 * action, casts host and payload to the types that branch expects, and then records an analytics
 * event and navigates, validates input, updates adapter selection or starts a network request. The
 * results of those requests go back to a view model through a callback object tagged with an
 * integer. Any mismatch between the action and the objects passed in fails with a
 * ClassCastException only when the click happens.
 */
package app.booking.ui

import app.booking.ui.SupportItemAdapter as ItemListAdapter
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TimePicker
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.prinorel.sytenor.help_support.help_sub_topic.RTSubHelpActivity
import app.booking.tracking.CabTrackingFragment as RTInProgressBookingFragment
import com.prinorel.sytenor.repository.network.requests.RTAddNotesRequest
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTComplaints
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.prinorel.sytenor.repository.network.responses.RTHelpTopics
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTStatement
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.prinorel.sytenor.widgets.RTTripLocations
import com.google.gson.Gson
import java.math.BigDecimal
import org.json.JSONObject
import createaccount.CreateAccountFragment
import createaccount.CreateAccountViewModel
import app.measure.DialogHelper
import api.AddNotesApi as RTNotesApi
import api.PaytmRequests as RTPaytmRequests
import app.api.RTProfileApi
import api.RemoteRequests
import app.binding.LayoutBinding
import app.booking.BookingTypeViewHolder
import app.booking.NearByCabsFragment
import app.booking.RideListAdapter as RideHistoryAdapter
import app.booking.callbacks.ActivityStateUtils as LocationUtils
import packages.OutstationPackageViewHolder
import packages.RentalFareViewHolder
import app.dispatch.CreatorStateHolder as OutstationPackageClickListener
import app.booking.ui.RemoteNotificationData as RentalFareClickListener
import bundles.BundleBuilder
import app.callbacks.ResponseCallback
import app.analytics.AppUtils
import app.booking3.BookingHelper as DateTimeUtils
import app.booking3.SafeClickListener
import app.booking3.UserSession
import app.core.AppContainer as RTApplicationHelper
import app.obdelin.DragAndSearchFragment
import app.editprofile.EditProfileCallback
import app.editprofile.EditProfileFragment
import app.editprofile.EditProfileViewModel
import app.events.RTAlertButtonClickEvent
import app.help.HelpSupportFragment
import app.helptopic.SubHelpTopicDetailsFragment
import booking.voicenotes.DriverNoteFragment
import booking.voicenotes.NoteViewModel as DriverNoteViewModel
import app.outstation.OutstationConfirmViewModel
import app.payment.AddPaytmFragment
import app.payment.AddPaytmViewModel
import app.payment.PaymentDetails
import app.payment.PaymentOptionsAdapter
import app.payment.PaymentResultDialogFragment
import app.payment.PaymentViewModel
import app.payment.RechargeWalletFragment
import app.payment.CalvelorPaymentViewModel
import app.pickers.DateTimePickerBinding
import app.place.db.RecentPlacesDao as SearchPlacesBinding
import app.obdelin.rvSearchPlaces
import contacts.SearchFilter as ContactFilter
import contacts.ContactSelectFragment
import contacts.ShareRideDetailsFragment
import contacts.ShareRideDetailsViewModel
import app.support.AdditionalInformationFragment
import app.support.SupportComplaintViewModel
import app.attachments.AttachmentActions as ResultCallback
import app.booking.BookingTypeAdapter
import app.contactsupport.ContactSupportFragment
import app.support.issues.SupportIssueAdapter
import app.ticketdetails.TicketDetailsFragment
import support.tickets.TicketsFragment
import app.transactions.TransactionAdapter as TransactionsAdapter
import app.ui.lists.ItemListAdapter as ListenerCallback
import app.ui.popup.MultiTypeCallback
import app.analytics.AppUtils as ValidationUtils
import app.analytics.hideGroup
import app.analytics.hideKeyboardFromFragment as hideKeyboardFromView
import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.analytics.showDialogInChildFragment as navigateToContacts
import app.analytics.showView
import app.analytics.formatAnalyticsString as trackActivityClick
import app.analytics.switchActivity as trackActivityScreen
import app.analytics.trackEvent
import app.analytics.trackFragmentClick
import tripbinding.RtTripLocationsBinding
import app.dorlelor.ChooseRideFragment
import ui.ridelater.RideLaterTimePickerFragment

/**
 * The same class serves every click site, so the meaning of host and payload depends entirely on
 * the action value chosen by whoever builds the handler.
 */
class ClickActionHandler : SafeClickListener {
    /**
     * Selects the branch in onSafeClick. Any value without its own branch falls to the final else
     * branch, which treats host as an RTSupportIssue.
     */
    val action: Int
    /**
     * Usually the fragment, adapter or binding that owns the clicked view. In action 6 it is a
     * binding, and in action 24 and the else branch it is the RTSupportIssue item itself.
     */
    val host: Any?
    val payload: Any?

    constructor(action: Int, host: Any?, payload: Any?) : super(0) {
        // The two constructors assign the fields the same way and differ only in the argument they
        // pass to SafeClickListener's constructor.
        this.action = action
        this.host = host
        this.payload = payload
    }

    // The flag only gives this constructor a signature of its own.
    constructor(host: Any?, payload: Any?, action: Int, marker: Boolean) : super() {
        // Unlike the first constructor, this one calls the superclass constructor with no
        // argument.
        this.action = action
        this.host = host
        this.payload = payload
    }

    override fun onSafeClick(view: View?) {
        // Each branch casts host and payload again, so a branch never relies on what another
        // branch did.
        when (action) {
            0 -> {
                trackEvent("SubHelpTopicsScreen", "SubHelpTopicsSelected")
                // The host adapter's callback must be the SubHelpTopicsFragment that owns the
                // list.
                val fragment = (host as ItemListAdapter).callback as SubHelpTopicsFragment
                val any = payload as RTHelpData
                // The whole RTHelpData item is serialized to JSON so the detail fragment can
                // rebuild it from a single string argument.
                val json = Gson().toJson(any)
                val bundle = BundleBuilder.build(
                    Pair("bundle_key_sub_help_topic_details", json),
                )
                val subHelpTopicsFragment = SubHelpTopicDetailsFragment()
                subHelpTopicsFragment.arguments = bundle
                fragment.navigateTo(subHelpTopicsFragment, true, R.id.sub_help)
            }

            1 -> {
                // The cache is cleared before validation, so it happens even when the form is
                // rejected below.
                RTApplicationHelper.getInstance().clearCache()
                val fragment = host as CreateAccountFragment
                val hasLocationPermission =
                    LocationUtils.hasLocationPermission(fragment.requireContext())
                val isLocationEnabled =
                    LocationUtils.isLocationEnabled(fragment.requireContext())
                // If the permission is missing or location is switched off, the shared last-known
                // location is set to null so no earlier value remains for later code to read.
                if (!hasLocationPermission || !isLocationEnabled) {
                    RTApplication.lastKnownLocation = null
                }
                fragment.trackFragmentClick(
                    "CreateAccountScreen",
                    "CreateAccountButton",
                )
                val viewModel = payload as CreateAccountViewModel
                val firstName = viewModel.firstName
                // Checks run in a fixed order and the first failure wins. A blank first name gives
                // 2131951976 whatever the email is. A name with a blank email gives 2131951975. A
                // name with a malformed email gives 2131951978. Only a name plus a valid email
                // gives null.
                val validationError: Int? =
                    if (!firstName.isNullOrBlank()) {
                        val email = viewModel.email
                        if (!email.isNullOrBlank()) {
                            if (!ValidationUtils.isValidEmail(viewModel.email)) {
                                2131951978
                            } else {
                                null
                            }
                        } else {
                            2131951975
                        }
                    } else {
                        2131951976
                    }
                if (validationError != null) {
                    // A failed check only publishes the code on errorState. No loading state is
                    // set and no request is sent.
                    viewModel.errorState().value = validationError
                } else {
                    val userId = viewModel.userId
                    // With a null userId the click does nothing after validation, and no loading
                    // indicator is shown.
                    if (userId != null) {
                        val intValue = userId.toInt()
                        viewModel.loadingState.value = true
                        // The update carries a serialized RTAlertButtonClickEvent with event
                        // REGISTRATION_COMPLETED. The response is delivered to the view model
                        // through a ResponseCallback tagged 5.
                        RTProfileApi.updateProfile(
                            userId = intValue,
                            firstName = viewModel.firstName,
                            mobileNumber = viewModel.mobileNumber,
                            email = viewModel.email,
                            userClickedAction = Gson().toJson(
                                RTAlertButtonClickEvent(event = "REGISTRATION_COMPLETED"),
                            ),
                            callback = ResponseCallback(
                                viewModel,
                                5,
                            ),
                        )
                    }
                }
            }

            2 -> {
                trackEvent(AppUtils.KEY_DEFAULT, "RemoveDropLocationSelected")
                // Returns the trip-locations widget to the no-stop state: the add-stop icon is
                // shown and the stop-location group is hidden.
                val fragment = host as RTTripLocations
                val any = payload as RtTripLocationsBinding
                val ivAddStopLocation = any.ivAddStopLocation as ImageView
                showView(ivAddStopLocation)
                val groupStopLocation = any.groupStopLocation as Group
                hideGroup(groupStopLocation)
                // The flag is reset before the callback and refreshLocationIcons run, so any read
                // of it inside them sees false. The callback is optional, but the icon refresh
                // always runs.
                fragment.isStopLocationAdded = false
                val tripLocationCallback = fragment.tripLocationCallback
                tripLocationCallback?.onStopLocationRemoved()
                fragment.refreshLocationIcons()
            }

            4 -> {
                val fragment = host as DriverNoteFragment

                fragment.trackFragmentClick(
                    "DriverNoteScreen",
                    "DoneButton",
                )
                val viewModel = payload as DriverNoteViewModel
                // Loading is switched on before the request is sent. The reply goes to the view
                // model through a ResponseCallback tagged 11.
                viewModel.loadingState.value = true
                val note = viewModel.addTextNotes
                // The note text is sent as-is with the type marker "TEXT". It is not checked for
                // blank or null here.
                val request =
                    RTAddNotesRequest(
                        note,
                        "TEXT",
                    )
                // The note is attached to the booking identified by the view model's bookingId.
                RTNotesApi.addNotes(
                    viewModel.bookingId,
                    request,
                    ResponseCallback(
                        viewModel,
                        11,
                    ),
                )
            }

            5 -> {
                // Dismisses the call-request popup.
                val fragment = host as ContactSupportFragment
                fragment.trackFragmentClick(
                    "SupportCallRequestScreen",
                    "DismissCallRequestPopupSelected",
                )
                val binding = payload as LayoutBinding
                val rvCallRequestReasons = binding.recyclerView as RecyclerView
                // The keyboard is hidden first, using the reasons list as the anchor view, while
                // that view is still in the fragment's hierarchy.
                fragment.hideKeyboardFromView(rvCallRequestReasons)
                fragment.dismiss()
            }

            6 -> {
                // The roles are reversed here: host is the search binding and payload is the
                // contact fragment.
                val binding = host as LayoutBinding
                val editText = binding.contentView as EditText
                // The search text is always cleared. The filter and redraw below run only when the
                // fragment has an adapter.
                editText.setText("")
                val fragment = payload as ContactSelectFragment
                val contactsAdapter = fragment.adapter
                if (contactsAdapter != null) {
                    // Runs ContactFilter with an empty query and then forces a full redraw of the
                    // contact list.
                    ContactFilter(
                        contactsAdapter,
                        0,
                    ).filter("")
                    contactsAdapter.notifyDataSetChanged()
                }
            }

            7 -> {
                val fragment = host as ShareRideDetailsFragment
                fragment.trackFragmentClick(
                    "ShareRideDetailsScreen",
                    "ContinueButton",
                )
                val viewModel = payload as ShareRideDetailsViewModel
                // The manual-number path validates and records a typed number. The other path
                // opens the contact picker instead.
                val manualInput = viewModel.manualNumberSelected
                if (manualInput) {
                    if (manualInput) {
                        val manualNumber = viewModel.manualNumber
                        // A blank number yields the "required" error. A non-blank number that
                        // fails isValidPhoneNumber yields the "invalid" error. Any other number
                        // passes.
                        val manualNumberValidation: Int? =
                            if (!manualNumber.isNullOrBlank()) {
                                if (!ValidationUtils.isValidPhoneNumber(viewModel.manualNumber)) {
                                    R.string.invalid_contact_number_error_and
                                } else {
                                    null
                                }
                            } else {
                                R.string.contact_number_required_error_and
                            }
                        if (manualNumberValidation != null) {
                            viewModel.lazyEvent()
                                .value = manualNumberValidation
                        } else {
                            // A number already in contacts is neither added again nor appended.
                            // For example, if contacts already holds the typed number,
                            // bookingSource receives an empty string. A new number is added and
                            // becomes the emitted value.
                            val builder = StringBuilder()
                            val contacts = viewModel.contacts
                            if (!contacts.contains(viewModel.manualNumber)) {
                                contacts.add(viewModel.manualNumber!!)
                                builder.append(viewModel.manualNumber)
                            }
                            viewModel.bookingSource.value = builder.toString()
                        }
                    }
                    // The analytics event is logged even when validation failed above. Only the
                    // event name depends on whether the share started from an in-progress booking.
                    if (viewModel.inProgressFlow) {
                        logFirebaseEvent("SHARE_TO_NEW_CONTACT_IN_BOOKING_DETAIL")
                    }
                    else {
                        logFirebaseEvent("SHARE_DETAILS_TO_NEW_CONTACT")
                    }
                } else {
                    // The booking id comes from the fragment's own view model, not from the
                    // payload, and reaches the picker as the "booking_id" argument.
                    val bookingId = fragment.viewModel.bookingId
                    val bundle = BundleBuilder.build(
                        Pair("booking_id", bookingId),
                    )
                    val contactSelectFragment = ContactSelectFragment()
                    contactSelectFragment.arguments = bundle
                    navigateToContacts(
                        fragment,
                        contactSelectFragment,
                    )
                    if (viewModel.inProgressFlow) {
                        logFirebaseEvent("SHARE_TO_CONTACT_IN_BOOKING_DETAIL")
                    } else {
                        logFirebaseEvent("SHARE_DETAILS_TO_CONTACT")
                    }
                }
            }

            8 -> {
                // Makes the list single-select: the item at the clicked holder's position is
                // marked selected and every other item is cleared. For example, with three items
                // and a click at position 1, items 0 and 2 become unselected and item 1 becomes
                // selected.
                val adapter = host as BookingTypeAdapter
                val itemCount = adapter.items.size
                for (i in 0 until itemCount) {
                    val cabsDetail = adapter.items[i]
                    val viewHolder = payload as BookingTypeViewHolder
                    // If the holder is no longer bound (RecyclerView.NO_POSITION, which is -1), no
                    // index matches. Every item is then deselected and selectCab is never called.
                    if (i == viewHolder.bindingAdapterPosition) {
                        adapter.items[viewHolder.bindingAdapterPosition].isSelected = true
                        val callback = adapter.callback
                        val item = adapter.items[viewHolder.bindingAdapterPosition]
                        viewHolder.bindingAdapterPosition
                        val fragment = callback as NearByCabsFragment
                        val type = item.packageTypeSlug
                        // "rental_package" maps to Rental and "outstation_package" maps to
                        // Outstation. Any other slug, including null, maps to Local. The result is
                        // combined with "BookingTypeSelected" to form the event name.
                        val base = when {
                            type == "rental_package" -> "Rental"
                            type == "outstation_package" -> "Outstation"
                            else -> "Local"
                        }
                        fragment.trackFragmentClick(
                            "NearByCabsScreen",
                            trackActivityClick(
                                "BookingTypeSelected",
                                base,
                            ),
                        )
                        val mapFragment = fragment.mapFragment
                        // The map flag is set only when the fragment currently has a map fragment.
                        if (mapFragment != null) {
                            mapFragment.mapShown = true
                        }
                        val viewModel = fragment.getViewModel()
                        // Runs once, inside the loop, for the matched position. The adapter is
                        // redrawn in full afterwards, so both the old and the new selections
                        // repaint.
                        viewModel.selectCab(item)
                    } else {
                        cabsDetail.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }

            9 -> {
                // One button means cancel or resend depending on screenMode. Any other mode makes
                // the click a no-op apart from tracking.
                val fragment = host as AddPaytmFragment
                fragment.trackFragmentClick(
                    "AddPaytmScreen",
                    "CancelOrResendOtpButton",
                )
                val viewModel = payload as AddPaytmViewModel
                val screenMode = viewModel.screenMode
                if ((screenMode == "add_paytm_wallet")) {
                    fragment.dismiss()
                }
                else if ((screenMode == "verify_otp")) {
                    // Resending turns loading on and repeats the wallet request with the mobile
                    // number, or an empty string if it is null. The reply is routed through a
                    // MultiTypeCallback tagged 19.
                    viewModel.loadingState.value = true
                    RTPaytmRequests.addPaytm(
                        viewModel.mobileNumber.orEmpty(),
                        MultiTypeCallback(
                            viewModel,
                            19,
                        ),
                    )
                    // Submit is disabled and the OTP countdown restarts, so the user cannot submit
                    // until the timer logic enables it again.
                    fragment.setSubmitEnabled(false)
                    fragment.otpTimer.start()
                }
            }

            10 -> {
                // Generic types are erased, so this cast only checks that callback is a
                // one-argument function. A wrong parameter type would fail when onItemClick is
                // invoked.
                val adapter = host as PaymentOptionsAdapter
                val onItemClick = adapter.callback as (PaymentDetails) -> Unit
                onItemClick(payload as PaymentDetails)
            }

            11 -> {
                // Builds a checkout options object and publishes it on actionEvent. A failure or
                // an expired window publishes an integer code on lazyEvent instead.
                val fragment = host as PaymentResultDialogFragment
                fragment.trackFragmentClick(
                    "RidePriceScreen",
                    "MakePaymentButton",
                )
                val viewModel = payload as PaymentViewModel
                val context = viewModel.app
                try {
                    // The amount is scaled by 100 and keeps its decimal scale: "249.50" becomes
                    // 24950.00. A null amount (from !!) or a non-numeric amount throws, and the
                    // catch below handles it.
                    val amount = BigDecimal(viewModel.amount!!).multiply(BigDecimal("100"))
                    // Integer division gives whole seconds: 65500 ms becomes a timeout of 65.
                    val timeoutSeconds = viewModel.remainingMillis / 1000L
                    val remainingMillis =
                        viewModel.remainingMillis
                    val notesDescription =
                        context.getString(2131952352, viewModel.amount, viewModel.upiId)
                    val description = context.getString(2131952541, viewModel.upiId)
                    // The options are built only when more than one second remains. Exactly 1000
                    // ms counts as expired and publishes 2131952288.
                    if (remainingMillis > 1000L) {
                        val user = UserSession.getUser()
                        val options = JSONObject()
                        options.put("description", description)
                        options.put("amount", amount)
                        // org.json stores "theme.color" as one flat key; it does not create a
                        // nested theme object.
                        options.put("theme.color", "#CA051E")
                        options.put("timeout", timeoutSeconds)
                        val notes = JSONObject()
                        notes.put("amount", amount)
                        notes.put("description", notesDescription)
                        notes.put("type", "UPI")
                        notes.put("transaction_type", "debit")
                        notes.put("booking_number", viewModel.upiId)
                        notes.put("rt_transaction_for", "UPI PAYMENT")
                        options.put("notes", notes)
                        // Only the upi method is enabled; netbanking, card and wallet are
                        // explicitly set to false.
                        val method = JSONObject()
                        method.put("netbanking", false)
                        method.put("card", false)
                        method.put("wallet", false)
                        method.put("upi", true)
                        options.put("method", method)
                        val prefill = JSONObject()
                        // With org.json, putting a null value removes the key. If there is no user
                        // or no phone, prefill is therefore an empty object.
                        prefill.put("contact", user?.phone)
                        options.put("prefill", prefill)
                        viewModel.actionEvent.value = options
                    } else {
                        viewModel.lazyEvent.value = 2131952288
                    }
                } catch (e: Exception) {
                    // Any exception while parsing or building publishes 2131951973. It is also
                    // recorded by the crash reporter when one is available and logged under the
                    // "Razorpay" tag.
                    viewModel.lazyEvent.value = 2131951973
                    val message = "makeUPIPayment Caught Exception: " + e.message
                    RTApplicationHelper.getInstance().crashlytics?.recordException(e)
                    Log.e("Razorpay", message)
                }
            }

            12 -> {
                val fragment = host as RechargeWalletFragment
                fragment.trackFragmentClick(
                    "RechargeWalletScreen",
                    "ContinueButton",
                )
                val viewModel = payload as CalvelorPaymentViewModel
                // The branch chosen depends on viewModel.lastRequestId. Only "calvelor" and
                // "paytm" start a payment; any other value does nothing.
                val paymentMethod = viewModel.lastRequestId
                when (paymentMethod) {
                    "calvelor" -> {
                        viewModel.payWithCalvelor()
                    }

                    "paytm" -> {
                        viewModel.payWithPaytm()
                    }
                }
            }

            13 -> {
                trackEvent("TransactionHistoryScreen", "TransactionHistoryAdapter-CvTransactionItem")
                val transactionsAdapter = (host as TransactionsAdapter)
                // The statement reaches the adapter's onItemClick only if a handler has been set;
                // otherwise the click is ignored.
                transactionsAdapter.onItemClick?.invoke(payload as RTStatement)
            }

            14 -> {
                val fragment = host as RideLaterTimePickerFragment
                fragment.trackFragmentClick(
                    "RideTypeScreen",
                    "DoneButton",
                )
                val viewModel = fragment.viewModel
                // bookingStep is set to 2 before checkValidTime runs and is read back afterwards
                // as serviceType. Whatever value checkValidTime leaves there is the value passed
                // on.
                viewModel.bookingStep = 2
                val binding = payload as DateTimePickerBinding
                val hours = (binding.timePicker as TimePicker).hour
                val minutes = (binding.timePicker as TimePicker).minute
                val selectedYear = (binding.datePicker as DatePicker).year
                // DatePicker.month is zero-based (January is 0) and is passed to checkValidTime
                // unchanged.
                val selectedMonth = (binding.datePicker as DatePicker).month
                val selectedDay = (binding.datePicker as DatePicker).dayOfMonth

                fragment.checkValidTime(selectedYear, selectedMonth, selectedDay, hours, minutes)
                val fragmentViewModel = fragment.viewModel
                val bookingCallback = fragment.rideTypeSelectionCallback
                val serviceType = fragmentViewModel.bookingStep
                val selectedDateTime = fragmentViewModel.selectedDateTime
                // The ride-type callback must be the confirm-ride fragment. It receives the step
                // and the view model's selectedDateTime as they stand after validation.
                val bookingFragment = bookingCallback as RTConfirmYourRideFragment

                bookingFragment.setBookingTime(
                    serviceType,

                    selectedDateTime,
                )
                // dismissAllowingStateLoss lets the picker close even if its host has already
                // saved its state.
                fragment.dismissAllowingStateLoss()
            }

            15 -> {
                val adapter = host as ItemListAdapter
                val listener = adapter.callback as OutstationPackageClickListener
                val viewHolder = payload as OutstationPackageViewHolder

                // The package is read from adapter.items at the holder's current position. A null
                // items list fails on !!.
                val item =
                    adapter.items!![viewHolder.bindingAdapterPosition] as RTOutstationPackages
                val fragment = listener.fragment as RTConfirmYourRideFragment
                fragment.trackScreenEvent(
                    fragment.screenName,
                    trackActivityClick("OutstationElmeVoSelected", item.cabType),
                )
                val cabType = item.cabType
                val seatCapacity = item.seatCapacity
                val luggageCapacity: Int? = null
                // No luggage capacity is passed for outstation packages, and the last argument is
                // always null.
                RTConfirmYourRideFragment.showElmeVo(
                    fragment,
                    cabType,
                    seatCapacity,
                    luggageCapacity,
                    ValidationUtils.getAmountText(
                        item.fareDetails.totalFare.replace(",", "").toDoubleOrNull(),
                        2,
                    ),
                    item.fareDetails,
                    null,
                )
            }

            16 -> {
                val adapter = host as ItemListAdapter
                // Mirrors action 15 for rental fares. The fragment comes from the listener's
                // target, and the click is also tracked under ConfirmBookingScreen before the
                // screen event.
                val listener = adapter.callback as RentalFareClickListener
                val viewHolder = payload as RentalFareViewHolder

                val item =
                    adapter.items!![viewHolder.bindingAdapterPosition] as RTRentalFare
                val fragment = listener.target as RTConfirmYourRideFragment
                fragment.trackFragmentClick("ConfirmBookingScreen", "RentalCabsInfoSelected")
                fragment.trackScreenEvent(
                    fragment.screenName,
                    trackActivityClick("RentalCabsInfoSelected", item.cabType.cabType),
                )
                val cabName = item.cabType.cabType
                val seatCapacity = item.cabType.seatCapacity
                val luggageCapacity: Int? = null
                RTConfirmYourRideFragment.showElmeVo(
                    fragment,
                    cabName,
                    seatCapacity,
                    luggageCapacity,
                    ValidationUtils.getAmountText(
                        item.estimateFare.replace(",", "").toDoubleOrNull(),
                        0,
                    ),
                    item.additionalFareDetails,
                    null,
                )
            }

            17 -> {
                val fragment = host as RTOutStationConfirmFragment
                fragment.trackFragmentClick(
                    "OutstationReviewBookingScreen",
                    "SelectCouponCode",
                )
                val viewModel = payload as OutstationConfirmViewModel
                val coupon = viewModel.coupons
                val selectedPackage = viewModel.selectedPackage

                // The cab type is null when no package is selected. openCouponDetails still opens
                // in that case.
                val type = if (selectedPackage == null) null else selectedPackage.cabType
                // The argument passed as packageTypeSlug is the pickup city name from the shared
                // cacheHolder, and the one passed as cabType is the view model's flowId.
                val packageTypeSlug = RemoteRequests.cacheHolder.pickupCityName
                val cabType = viewModel.flowId
                fragment.openCouponDetails(coupon, type, packageTypeSlug, cabType)
            }

            18 -> {
                // Same sequence as action 5: the keyboard is hidden using the results list, then
                // the search sheet is dismissed.
                val fragment = host as DragAndSearchFragment
                fragment.trackFragmentClick(
                    "DragAndSearchScreen",
                    "DismissSelectedLocation",
                )
                val binding = payload as SearchPlacesBinding
                val recyclerView = binding.rvSearchPlaces as RecyclerView
                fragment.hideKeyboardFromView(recyclerView)
                fragment.dismiss()
            }

            19 -> {
                val fragment = host as EditProfileFragment
                fragment.trackFragmentClick(
                    "EditProfileScreen",
                    "SaveAndUpdateButton",
                )
                val viewModel = payload as EditProfileViewModel
                val firstName = viewModel.firstName
                // Applies the same first name, then email presence, then email format order as
                // action 1, with the same codes.
                val validationError: Int? =
                    if (!firstName.isNullOrBlank()) {
                        val email = viewModel.email
                        if (!email.isNullOrBlank()) {
                            if (!ValidationUtils.isValidEmail(viewModel.email)) {
                                2131951978
                            } else {
                                null
                            }
                        } else {
                            2131951975
                        }
                    } else {
                        2131951976
                    }
                if (validationError != null) {
                    viewModel.errorState().value = validationError
                } else {
                    // Nothing is sent when the user or its userId is null.
                    val user = viewModel.user
                    if (user != null) {
                        val userId = user.userId
                        if (userId != null) {
                            val intValue = userId.toInt()
                            viewModel.loadingState.value = true
                            val updatedFirstName = viewModel.firstName
                            val lastName = viewModel.lastName
                            val mobileNumber = user.phone
                            val gender = viewModel.gender

                            // Unlike action 1, the mobile number comes from the stored user rather
                            // than the form, and lastName and gender are sent as well. The reply
                            // goes through an EditProfileCallback tagged 0.
                            RTProfileApi.updateProfile(
                                userId = intValue,
                                firstName = updatedFirstName,
                                lastName = lastName,
                                mobileNumber = mobileNumber,
                                email = viewModel.email,
                                gender = gender,
                                callback = EditProfileCallback(viewModel, 0),
                            )
                        }
                    }
                }
            }

            20 -> {
                val callback = host as ListenerCallback
                // host is the list adapter whose callback must be the HelpSupportFragment. The
                // topic name is appended to the tracked event.
                val fragment = callback.callback as HelpSupportFragment
                val any = payload as RTHelpTopics
                fragment.trackFragmentClick(
                    "HelpAndSupportScreen",
                    trackActivityClick(
                        "HelpTopicsSelected",
                        any.topic,
                    ),
                )
                val json = Gson().toJson(any)
                val intentClass = RTSubHelpActivity::class.java
                val bundle = BundleBuilder.build(
                    Pair("bundle_key_help_topic_details", json),
                )
                // The helper imported as trackActivityScreen receives the activity class and the
                // bundle holding the topic JSON under "bundle_key_help_topic_details".
                fragment.trackActivityScreen(
                    intentClass,
                    bundle,
                )
            }

            21 -> {
                val fragment = host as AdditionalInformationFragment
                fragment.trackFragmentClick(
                    "AdditionalInformationScreen",
                    "SubmitButton",
                )
                val viewModel = payload as SupportComplaintViewModel
                val description = viewModel.description
                // A blank or null description is the only check that blocks the click.
                val validationError: Int? =
                    if (description.isNullOrBlank()) 2131951963 else null
                if (validationError != null) {
                    viewModel.lazyEvent.value = validationError
                } else if (!viewModel.isSubmitted && isNonEmptyList(viewModel.getAttachments().value)) {
                    viewModel.errorShown = false
                    val complaintId = viewModel.categoryId
                    val attachments = viewModel.getAttachments().value
                    // With a null categoryId nothing is uploaded or submitted, although errorShown
                    // has already been reset.
                    if (complaintId != null && isNonEmptyList(attachments)) {
                        val attachments2 = viewModel.getAttachments().value
                        if (attachments2 != null) {
                            for (attachment in attachments2) {
                                // Attachments without a file name are skipped; the rest are
                                // uploaded one by one under the "complaint" type.
                                val file = attachment.fileName ?: continue
                                val id = viewModel.categoryId
                                val complaintType = "complaint"
                                viewModel.uploadFile(id!!, complaintType, file)
                            }
                        }
                    }
                } else {
                    viewModel.submitComplaint()
                }
            }

            22 -> {
                val callback = (host as ItemListAdapter).callback as ResultCallback
                // The selected attachment is forwarded unchanged to the adapter's callback.
                callback.onAttachmentSelected(payload as RTAttachmentDetails)
            }

            23 -> {
                trackEvent("AllTicketsScreen", "SupportTicketsSelected")
                val callback = (host as ItemListAdapter).callback as TicketsFragment
                val any = payload as RTComplaints
                // Only the complaint's id is passed on, under "bundle_key_ticket_id". The details
                // screen is then pushed into the ticket_details container.
                val complaintId = any.getId()
                val bundle = BundleBuilder.build(
                    Pair("bundle_key_ticket_id", complaintId),
                )
                val ticketDetailsFragment = TicketDetailsFragment()
                ticketDetailsFragment.arguments = bundle
                callback.navigateTo(
                    ticketDetailsFragment,
                    true,
                    R.id.ticket_details,
                )
            }

            24 -> {
                // The roles are reversed here: host is the tapped issue and payload is its
                // adapter. This is the same as the else branch apart from the screen name tracked.
                val payloadItem = host as RTSupportIssue
                trackEvent(
                    "ChooseIssueScreen",
                    trackActivityClick(
                        "SupportIssuesTopicsSelected",
                        payloadItem.name,
                    ),
                )
                val supportIssueAdapter = payload as SupportIssueAdapter
                supportIssueAdapter.callback.onIssueSelected(payloadItem)
            }

            25 -> {
                val rideHistoryAdapter = host as RideHistoryAdapter
                val callback = rideHistoryAdapter.callback as ChooseRideFragment
                val bookingDetails = payload as RTBookingResponse
                // An existing open complaint blocks a new one. The dialog shows the server's
                // message, or the complaint_pending_message string when that message is null.
                if (bookingDetails.openComplaintsExists) {
                    // The fragment's context is cast to FragmentActivity, so the fragment must be
                    // attached to one.
                    val activity = callback.requireContext() as FragmentActivity
                    val message = bookingDetails.openComplaintsExistsMessage
                        ?: callback.getString(R.string.complaint_pending_message)
                    DialogHelper.showAlertDialog(
                        activity,

                        message,
                    )
                } else {
                    // Otherwise the full booking is serialized and RTSupportIssueActivity is
                    // started with it under "bundle_key_booking_details".
                    val json = Gson().toJson(bookingDetails)
                    val bundle = BundleBuilder.build(
                        Pair("bundle_key_booking_details", json),
                    )
                    callback.trackActivityScreen(
                        RTSupportIssueActivity::class.java,
                        bundle,
                    )
                }
            }

            else -> {
                // Every action value without its own branch lands here and is treated as a
                // sub-issue tap.
                val supportIssue = host as RTSupportIssue
                trackEvent(
                    "ChooseSubIssueScreen",
                    trackActivityClick(
                        "SupportSubIssuesTopicsSelected",
                        supportIssue.name,
                    ),
                )
                val supportIssueAdapter = payload as SupportIssueAdapter
                supportIssueAdapter.callback.onIssueSelected(supportIssue)
            }
        }
    }
}
