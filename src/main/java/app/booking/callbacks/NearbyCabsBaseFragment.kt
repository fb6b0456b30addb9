/*
 * Drives a cab-booking screen's alert dialogs, screen launches and notification-permission flow.
 * Each dialog is shown with a string identifier, and onPositiveClick and onNegativeClick switch on
 * that same identifier, so each key must match exactly in both places. A button press becomes one
 * of three things: a launched screen (place search, settings, payment, Paytm), a change to the
 * shared request cache, or a call to an overridable hook. The notification-permission flow leads
 * into checkSOSNumber and from there to the emergency-contact and contacts-permission dialogs.
 * observeViewModel connects view-model streams to callbacks, and the companion holds shared
 * settings and favourite-place matching that needs no instance.
 */
package app.booking.callbacks

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.analytics.createFragmentIntent
import app.analytics.roundToFourDecimals
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import app.booking.ui.BookingUiLambda
import app.booking.ui.ObserverAdapter
import app.booking3.ContactDialerFragment
import app.booking3.PreferenceStore
import app.coupon.ApplyCouponFragment
import app.dialog.showAlertDialog
import app.network.ToolbarBinding
import api.RemoteRequests.cacheHolder as requestCache
import app.runnables.RefreshTask
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.payment_method.paytm.RTPaytmActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTInfoAlert
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import java.util.concurrent.TimeUnit

/**
 * Subclasses must supply onLocationSelected, onMessage, loadData and setupListeners. Every other
 * hook defaults to doing nothing, so a screen only overrides the ones it reacts to.
 */
abstract class NearbyCabsBaseFragment : ContactDialerFragment()
{
    var mapFragment                         : RTMapFragment?                = null
    var dialogHelper                        : ToolbarBinding?              = null
    /**
     * Kept from the last showBookingInfoAlert call so the booking-info dialog's buttons can read
     * its action and cancel button types. It is overwritten even when the new alert is null.
     */
    var bookingInfoAlert                    : RTInfoAlert?                  = null
    /**
     * Holds the permission request given to showRationaleForPermissions until the rationale dialog
     * is answered; its positive button calls proceed() to continue the system prompt.
     */
    var rationaleCallback                   : PermissionRequest?            = null
    var screenName                          : String                        = "NearByCabsScreen"
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    val mainHandler                         : Handler                       = Handler(Looper.getMainLooper())
    val refreshRunnable                     : RefreshTask         = RefreshTask(this, 10)
    /**
     * Launchers are registered as field initializers because the Activity Result API only accepts
     * registration before the fragment is created. The settings launcher and the result-setting
     * place search launcher both report to onActivityResult.
     */
    val settingsLauncher                    : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }
    val placeSearchResultLauncher           : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }
    /**
     * Place search opened without the set-result flag reports here instead, to
     * onActivityResultReceived.
     */
    val placeSearchLauncher                 : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResultReceived(result) }
    /**
     * The payment-method launcher and both Paytm launchers pass only the result code to
     * onRequestPermissionResult, so an override cannot tell which of the three screens returned.
     */
    val paymentMethodLauncher               : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRequestPermissionResult(it.resultCode) }
    val paytmLowBalanceLauncher             : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRequestPermissionResult(it.resultCode) }
    val paytmLauncher                       : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRequestPermissionResult(it.resultCode) }

    /**
     * Packs every pickup, stop and drop-off value into extras for RTPlaceSearchActivity, then
     * picks a launcher by flag. needToSetResult wins and routes the result to onActivityResult.
     * Otherwise both remaining branches use placeSearchLauncher, so areLocationsAlreadySelected
     * changes only the extra it sets, not where the result goes. Coordinates travel as strings
     * exactly as passed.
     */
    fun openPlaceSearch(
                        locationType                : String?,
                        cityId                      : Int?,
                        isOutStation                : Boolean,
                        pickupLat                   : String?,
                        pickupLng                   : String?,
                        pickupAddress               : String?,
                        stopLat                     : String?,
                        stopLng                     : String?,
                        stopAddress                 : String?,
                        dropLat                     : String?,
                        dropLng                     : String?,
                        dropAddress                 : String?,
                        needToSetResult             : Boolean,
                        areLocationsAlreadySelected : Boolean,
                        selectedOutstationType      : String?,
                        currentCab                  : RTCabsDetail?,
                        currentOutstationCab        : RTCabsDetail?,
                        calledFrom                  : String?
                    )
    {
        // Both cabs are serialized with Gson. A null cab becomes the JSON text "null" rather than
        // an absent extra, so both cab keys are always present.
        val intent = createFragmentIntent(
                this,
                RTPlaceSearchActivity::class.java,
                bundleOf(
                        "location_type" to locationType,
                        "is_outstation" to isOutStation,
                        "bundle_key_need_to_set_result" to needToSetResult,
                        "bundle_key_are_locations_already_selected" to areLocationsAlreadySelected,
                        "city_id" to cityId,
                        "selected_pickup_latitude" to pickupLat,
                        "selected_pickup_longitude" to pickupLng,
                        "selected_pickup_address" to pickupAddress,
                        "selected_stop_latitude" to stopLat,
                        "selected_stop_longitude" to stopLng,
                        "selected_stop_address" to stopAddress,
                        "selected_drop_off_latitude" to dropLat,
                        "selected_drop_off_longitude" to dropLng,
                        "selected_drop_off_address" to dropAddress,
                        "bundle_key_current_cab" to Gson().toJson(currentCab),
                        "bundle_key_current_outstation_cab" to Gson().toJson(currentOutstationCab),
                        "selected_booking_type" to selectedOutstationType,
                        "bundle_key_called_from" to calledFrom
                        ),
                    null
                )
        if (needToSetResult)
        {
            placeSearchResultLauncher.launch(intent)
        }
        else if (areLocationsAlreadySelected)
        {
            placeSearchLauncher.launch(intent)
        }
        else
        {
            placeSearchLauncher.launch(intent)
        }
    }

    /**
     * Shows ApplyCouponFragment as a child dialog. The coupon list goes in as Gson JSON ("null"
     * when coupons is null), alongside the cab type, package type and any code already applied.
     */
    fun openCouponDetails(coupons: RTCoupons?, cabType: String?, appliedCouponCode: String?, packageType: String?)
    {
        showDialogInChildFragment(this,
            ApplyCouponFragment().apply {
                arguments = bundleOf(
                    "coupon_details" to Gson().toJson(coupons),
                    "bundle_key_cab_type" to cabType,
                    "bundle_key_package_type" to packageType,
                    "applied_coupon_code" to appliedCouponCode)
            })
    }
    /**
     * Hooks called from the dialog handlers below. If a subclass does not override a dialog's
     * hook, that dialog only records its click event.
     */
    open fun onBookingInfoAction(action: String?) = Unit
    open fun onActivityResult(result: ActivityResult) = Unit
    open fun onUserBlocked() = Unit
    open fun onNoBookingInfo() = Unit
    open fun onPrimaryAlertConfirmed() = Unit
    open fun onCalveLorAction(isLoadMoney: Boolean) = Unit
    open fun onLocationResetDone() = Unit
    open fun onCalveLorAlertDismissed() = Unit
    open fun onStopLocationReset() = Unit
    open fun onCalveLorCashbackConfirmed() = Unit
    open fun onBookOtherCabsConfirmed() = Unit
    abstract fun onLocationSelected(location: Pair<Double, Double>)
    open fun onAddressDetailReceived(addressDetail: Pair<Double, Double>) = Unit
    /** The address of a place of the booking was looked up (BaseBookingViewModel.addressLiveData). */
    open fun onAddressReceived(address: Pair<String?, Boolean>) = Unit
    open fun onErrorResponse(errorResponse: RTErrorResponse) = Unit
    abstract fun onMessage(message: String)
    open fun onRequestResult(requestCode: Int, message: String?) = Unit
    /**
     * Handles the positive button of every dialog this class shows, keyed by the identifier given
     * to showAlertDialog. Each branch first records an analytics click named after the key, then
     * acts. An identifier not listed here is ignored.
     */
    override fun onPositiveClick(requestCode: String?)
    {
        when (requestCode)
        {
            "alert_key_permission_show_rationale" ->
            {
                trackFragmentClick(this, null, "PositiveButtonPermissionShowRationale")
                // If no rationale request is held, confirming does nothing beyond the click event.
                rationaleCallback?.proceed()
            }
            "alert_key_stop_no_service_area" ->
            {
                trackFragmentClick(this, null, "PositiveButtonStopNoServiceArea")
                // The acceptance of an out-of-service stop is stored in the shared request cache
                // before the hook runs, so the hook already sees the flag set.
                requestCache.isNoServiceAreaAccepted = true
                onStopLocationReset()
            }
            "alert_key_permission_never_ask_again" ->
            {
                trackFragmentClick(this, null, "PositiveButtonPermissionNeverAskAgain")
                // Below Android 13 this branch only logs the click: settings are not opened and
                // checkSOSNumber is not reached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    settingsLauncher.launch(settingsIntent)
                    // checkSOSNumber runs right after the launch, without waiting for the user to
                    // come back from settings.
                    checkSOSNumber()
                }
            }
            "alert_key_user_blocked" ->
            {
                trackFragmentClick(this, null, "PositiveButtonBookingUserBlocked")
                onUserBlocked()
            }
            "alert_key_red_wallet_alert_shown" ->
            {
                trackFragmentClick(this, null, "PositiveButtonCalveLorAlertShown")
                onCalveLorAction(true)
            }
            "alert_key_invalid_drop_off" ->
            {
                trackFragmentClick(this, null, "PositiveButtonInvalidDropOff")
                onPrimaryAlertConfirmed()
            }
            "alert_key_contacts_prominent_disclosure" ->
            {
                trackFragmentClick(this, null, "PositiveButtonContactsProminentDisclosure")
                // Only a grant leads anywhere, because rationale, denial and never-ask-again have
                // no callback. pickContact therefore runs only when READ_CONTACTS is held.
                constructPermissionsRequest(
                        "android.permission.READ_CONTACTS",
                        onShowRationale    = null,
                        onPermissionDenied = null,
                        onNeverAskAgain    = null,
                        requiresPermission = this::pickContact
                ).launch()
            }
            "alert_key_booking_info" ->
            {
                trackFragmentClick(this, null, "PositiveButtonBookingInfo")
                // Reads actionButtonType from the alert saved by showBookingInfoAlert, and passes
                // null if none was saved.
                onBookingInfoAction(bookingInfoAlert?.actionButtonType)
            }
            "alert_key_book_other_cabs"           ->
            {
                trackFragmentClick(this, null, "PositiveButtonBookOtherCabs")
                onPrimaryAlertConfirmed()
            }
            "alert_key_booking_same_drop_off_location"          ->
            {
                trackFragmentClick(this, null, "PositiveButtonBookingSameDropOffLocation")
                onPrimaryAlertConfirmed()
            }
            "alert_key_add_sos_number"            ->
            {
                trackFragmentClick(this, null, "PositiveButtonAddSosNumber")
                // Contacts are not requested yet. A second disclosure dialog appears, and its
                // positive button (alert_key_contacts_prominent_disclosure above) makes the actual
                // READ_CONTACTS request.
                showAlertDialog(
                        appContext as FragmentActivity,
                        getString(R.string.str_emergency_contact),
                        getString(R.string.disclosure_contacts),
                        isCancellable = true,
                        positiveBtn   = getString(R.string.str_add),
                        negativeBtn   = getString(R.string.later),
                        identifier    = "alert_key_contacts_prominent_disclosure"
                )
                // Sets the flag checkSOSNumber reads to skip its prompt. The negative button for
                // this key writes the same flag, so either answer counts.
                session.editor.putBoolean("is_sos_alert_shown", true).apply()
            }
            "alert_key_auto_drop_error"           ->
            {
                trackFragmentClick(this, null, "PositiveButtonAutoDropError")
                onPrimaryAlertConfirmed()
            }
            "alert_key_booking_same_stop_location"          ->
            {
                trackFragmentClick(this, null, "PositiveButtonBookingSameStopLocation")
                onStopLocationReset()
            }
            "alert_key_drop_off_no_service_area"  ->
            {
                trackFragmentClick(this, null, "PositiveButtonDropOffNoServiceArea")
                requestCache.isNoServiceAreaAccepted = true
                onPrimaryAlertConfirmed()
            }
            "alert_key_red_wallet_low_balance" ->
            {
                trackFragmentClick(this, null, "PositiveButtonCalveLorLowBalance")
                // Opens the payment-method screen with load money set to calvelor. Clear-top plus
                // single-top makes an instance already in the task receive the intent instead of a
                // new one being stacked.
                paymentMethodLauncher.launch(createFragmentIntent(this, RTPaymentMethodNewActivity::class.java, bundleOf("bundle_key_load_money" to "calvelor"), intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            }
            "alert_key_red_wallet_cashback_alert" ->
            {
                trackFragmentClick(this, null, "PositiveButtonCalveLorCashbackAlert")
                onCalveLorCashbackConfirmed()
            }
            "alert_key_city_route_fare"           ->
            {
                trackFragmentClick(this, null, "PositiveButtonCityRouteFare")
                onPrimaryAlertConfirmed()
            }
            "alert_key_paytm_config"              ->
            {
                trackFragmentClick(this, null, "PositiveButtonPaytmConfig")
                // Paytm setup opens with no extras. Its result, like the wallet top-ups, arrives
                // at onRequestPermissionResult.
                paytmLauncher.launch(createFragmentIntent(this, RTPaytmActivity::class.java, null, intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            }
            "alert_key_paytm_low_balance"    ->
            {
                trackFragmentClick(this, null, "PositiveButtonPaytmLowBalance")
                paytmLowBalanceLauncher.launch(createFragmentIntent(this, RTPaymentMethodNewActivity::class.java, bundleOf("bundle_key_load_money" to "paytm"), intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            }
            "alert_key_red_wallet_alert_shown_for_package" ->
            {
                trackFragmentClick(this, null, "PositiveButtonCalveLorAlertShownForPackage")
                onCalveLorAction(true)
            }
            "alert_key_red_wallet_minimum_balance" ->
            {
                trackFragmentClick(this, null, "PositiveButtonCalveLorMinimumBalance")
                // Calls the same hook as the two wallet alerts above, but with false. It is the
                // only positive branch that passes false.
                onCalveLorAction(false)
            }
        }
    }

    /**
     * Mirrors onPositiveClick for the cancel button. Keys with no branch here (user blocked,
     * contacts disclosure, same drop-off, same stop) do nothing on cancel, not even log a click.
     */
    override fun onNegativeClick(requestCode: String?)
    {
        when (requestCode)
        {
            "alert_key_permission_show_rationale" ->
            {
                trackFragmentClick(this, null, "NegativeButtonPermissionShowRationale")
                // Declining the rationale leaves the request in rationaleCallback untouched; the
                // flow moves straight on to the SOS check.
                checkSOSNumber()
            }
            "alert_key_stop_no_service_area" ->
            {
                trackFragmentClick(this, null, "NegativeButtonStopNoServiceArea")
                // The current address is saved as previousAddress before it is replaced by a fresh
                // LocationDetails; swapping these two steps would save the empty one. Only this
                // branch keeps the previous address.
                requestCache.previousAddress = requestCache.currentAddress
                requestCache.currentAddress = LocationDetails()
                onLocationResetDone()
            }
            "alert_key_permission_never_ask_again" ->
            {
                trackFragmentClick(this, null, "NegativeButtonPermissionNeverAskAgain")
                checkSOSNumber()
            }
            "alert_key_red_wallet_alert_shown" ->
            {
                trackFragmentClick(this, null, "NegativeButtonCalveLorAlertShown")
                onCalveLorAlertDismissed()
            }
            "alert_key_invalid_drop_off" ->
            {
                trackFragmentClick(this, null, "NegativeButtonInvalidDropOff")
                requestCache.currentAddress = LocationDetails()
                onLocationResetDone()
            }
            "alert_key_booking_info" ->
            {
                trackFragmentClick(this, null, "NegativeButtonBookingInfo")
                // Uses the alert's cancelButtonType, so one hook serves both buttons with
                // different action types.
                onBookingInfoAction(bookingInfoAlert?.cancelButtonType)
            }
            "alert_key_book_other_cabs"           ->
            {
                trackFragmentClick(this, null, "NegativeButtonBookOtherCabs")
                onBookOtherCabsConfirmed()
            }
            "alert_key_add_sos_number"            ->
            {
                trackFragmentClick(this, null, "NegativeButtonAddSosNumber")
                session.editor.putBoolean("is_sos_alert_shown", true).apply()
            }
            "alert_key_auto_drop_error"           ->
            {
                trackFragmentClick(this, null, "NegativeButtonAutoDropError")
                // Cancelling the auto-drop error follows the same path as cancelling
                // book-other-cabs.
                onBookOtherCabsConfirmed()
            }
            "alert_key_drop_off_no_service_area"  ->
            {
                trackFragmentClick(this, null, "NegativeButtonDropOffNoServiceArea")
                requestCache.currentAddress = LocationDetails()
                onLocationResetDone()
            }
            "alert_key_red_wallet_low_balance" ->
            {
                trackFragmentClick(this, null, "NegativeButtonCalveLorLowBalance")
                onCalveLorAlertDismissed()
            }
            "alert_key_red_wallet_cashback_alert" ->
            {
                trackFragmentClick(this, null, "NegativeButtonCalveLorCashbackAlert")
                onCalveLorAlertDismissed()
            }
            "alert_key_city_route_fare"           ->
            {
                trackFragmentClick(this, null, "NegativeButtonCityRouteFare")
                requestCache.currentAddress = LocationDetails()
                onLocationResetDone()
            }
            "alert_key_paytm_config"              ->
            {
                trackFragmentClick(this, null, "NegativeButtonPaytmConfig")
                onCalveLorAlertDismissed()
            }
            "alert_key_paytm_low_balance"    ->
            {
                trackFragmentClick(this, null, "NegativeButtonPaytmLowBalance")
                onCalveLorAlertDismissed()
            }
            "alert_key_red_wallet_alert_shown_for_package" ->
            {
                trackFragmentClick(this, null, "NegativeButtonCalveLorAlertShownForPackage")
                // For this key, cancel rather than confirm is what opens the wallet top-up screen.
                paymentMethodLauncher.launch(createFragmentIntent(this, RTPaymentMethodNewActivity::class.java, bundleOf("bundle_key_load_money" to "calvelor"), intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            }
            "alert_key_red_wallet_minimum_balance" ->
            {
                trackFragmentClick(this, null, "NegativeButtonCalveLorMinimumBalance")
                // The hook runs with false first, then the same wallet top-up screen as the
                // low-balance alert opens.
                onCalveLorAction(false)
                paymentMethodLauncher.launch(createFragmentIntent(this, RTPaymentMethodNewActivity::class.java, bundleOf("bundle_key_load_money" to "calvelor"), intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            }
        }
    }

    open fun initViews() = Unit
    open fun onMapReady() = Unit
    abstract fun loadData()
    abstract fun setupListeners()
    open fun onPermissionsResult(permissions: Map<String, Boolean>?) = Unit
    open fun onPermissionGranted() = Unit
    open fun onPermissionDenied(requestCode: Int) = Unit

    /**
     * A member extension, callable only in this class's scope. The receiver string becomes
     * trackFragmentClick's second argument, which the dialog handlers leave null. For example,
     * "Cab".logScreenEvent("Select") passes "Cab" and "Select".
     */
    fun String.logScreenEvent(eventName: String)
    {
        trackFragmentClick(this@NearbyCabsBaseFragment, this, eventName)
    }

    open fun onActivityResultReceived(result: ActivityResult) = Unit
    open fun onRequestPermissionResult(requestCode: Int) = Unit

    /**
     * Saves the alert first so the dialog buttons can read its button types, then shows it only
     * when both the alert and its description exist. A title alone is not enough: an alert with a
     * title but a null description goes to onNoBookingInfo. The dialog can be dismissed only when
     * a cancel button title is non-empty.
     */
    fun showBookingInfoAlert(infoAlert: RTInfoAlert?)
    {
        bookingInfoAlert = infoAlert
        val alertMessage = infoAlert?.description
        if (infoAlert != null && alertMessage != null)
        {
            showAlertDialog(
                    appContext as FragmentActivity,
                    alertMessage           = alertMessage,
                    alertTitle             = infoAlert.title,
                    isCancellable           = !TextUtils.isEmpty(infoAlert.cancelButtonTitle),
                    positiveBtn            = infoAlert.actionButtonTitle,
                    negativeBtn            = infoAlert.cancelButtonTitle,
                    identifier             = "alert_key_booking_info"
            )
        }
        else
        {
            onNoBookingInfo()
        }
    }

    /**
     * Does nothing if the fragment is not attached, and switches vibration off app-wide before
     * asking. A grant, a denial and a declined rationale all lead on to checkSOSNumber.
     * Never-ask-again instead shows a dialog whose buttons decide whether settings open.
     */
    fun requestNotificationPermission()
    {
        if (isAdded)
        {
            RTApplication.isVibrationEnabled = false
            constructPermissionsRequest(
                    "android.permission.POST_NOTIFICATIONS",
                    onShowRationale    = this::showRationaleForPermissions,
                    onPermissionDenied = this::askNotificationPermission,
                    onNeverAskAgain    = this::onPermissionNeverAskAgain,
                    requiresPermission = { checkSOSNumber() }
            ).launch()
        }
    }

    /**
     * A later rationale overwrites any earlier request held in rationaleCallback.
     */
    fun showRationaleForPermissions(request: PermissionRequest)
    {
        rationaleCallback = request
        showAlertDialog(
                appContext as FragmentActivity,
                alertMessage  = getString(R.string.rt_notification),
                isCancellable = true,
                positiveBtn   = getString(R.string.str_okay),
                negativeBtn   = getString(R.string.str_cancel),
                identifier    = "alert_key_permission_show_rationale"
        )
    }

    /**
     * A denial is not retried; it just continues to the SOS check.
     */
    fun askNotificationPermission()
    {
        checkSOSNumber()
    }

    /**
     * Shown once the system will no longer prompt. Its positive button opens settings only on
     * Android 13 and later, and its negative button goes on to checkSOSNumber.
     */
    fun onPermissionNeverAskAgain()
    {
        showAlertDialog(
                appContext as FragmentActivity,
                alertMessage  = getString(R.string.str_permission_blocked_msg_1),
                isCancellable = true,
                positiveBtn   = getString(R.string.str_okay),
                negativeBtn   = getString(R.string.str_cancel),
                identifier    = "alert_key_permission_never_ask_again"
        )
    }

    /**
     * Prompts for an emergency contact only when three things hold: the answered flag is unset,
     * sync data has no non-blank sosPhone, and the fragment is attached. Then it shows the add-SOS
     * dialog. Any exception, such as a failed preference read, is recorded to crashlytics and
     * logged, never thrown.
     */
    fun checkSOSNumber()
    {
        try
        {
            // A local session read from the application instance, shadowing the companion's
            // session of the same name.
            val session     = RTApplication.instance.preferences
            val isAlertShown = session.prefs.getBoolean("is_sos_alert_shown", false)
            if (!isAlertShown)
            {
                val sosPhone    = session.getSyncData()?.sosPhone
                // A null sosPhone, for example when there is no sync data, also counts as missing.
                if (sosPhone.isNullOrBlank() && isAdded)
                {
                    showAlertDialog(
                            appContext as FragmentActivity,
                            alertMessage  = getString(R.string.str_add_sos_detail),
                            isCancellable   = true,
                            positiveBtn   = getString(R.string.str_okay),
                            negativeBtn   = getString(R.string.str_cancel),
                            identifier    = "alert_key_add_sos_number"
                    )
                }
            }
        }
        catch (exception: Exception)
        {
            val message = "checkSOSNumber: Caught exception: " + exception.message
            RTApplication.instance.crashlytics?.recordException(exception)
            Log.e(logTag, message)
        }
    }

    open fun onError(errorMessage: String) {
    }

    /**
     * Must be called once the view exists, because every observer is bound to viewLifecycleOwner,
     * which also drops them when the view is destroyed. Calling it again for the same view adds a
     * second set of observers. Each stream gets its own BookingEventLambda index on this fragment,
     * except categoryLiveData, which uses BookingUiLambda with the view model, and dropOffFlow,
     * which uses SaveUserDataLambda with no reference to the fragment.
     */
    open fun observeViewModel(viewModel: BaseBookingViewModel)
    {
        viewModel.loadingState.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 9)))
        viewModel.messageEvent.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 12)))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 13)))
        viewModel.timingLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 14)))
        viewModel.dialogLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 15)))
        viewModel.favouritesLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 16)))
        viewModel.errorLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 17)))
        viewModel.couponLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 18)))
        viewModel.dropOffLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 19)))
        viewModel.fareLiveDataLazy.value.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 0)))
        viewModel.addressData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 1)))
        viewModel.stopFlow.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 2)))
        viewModel.stopLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 3)))
        viewModel.bookingStateLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 4)))
        viewModel.categoryLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingUiLambda(9, viewModel, this)))
        viewModel.confirmLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 5)))
        viewModel.packageLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 6)))
        viewModel.validateLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 7)))
        viewModel.routeLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 8)))
        viewModel.dropOffFlow.observe(viewLifecycleOwner, ObserverAdapter(25, SaveUserDataLambda))
        viewModel.addressLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 10)))
        viewModel.toastLiveData.observe(viewLifecycleOwner, ObserverAdapter(25, BookingEventLambda(this, 11)))
    }

    open fun onCabsDetailsLoaded(cabsDetails: List<RTCabsDetail>) = Unit
    /** The periodic refresh (refreshRunnable, RefreshTask kind 10) calls this each interval. */
    open fun onAlertHandled() = Unit
    /**
     * Cannot be dismissed and has only an OK button. Confirming calls onCalveLorAction(false)
     * through onPositiveClick.
     */
    fun showCalveLorMinimumBalanceAlert(alertMessage: String)
    {
        showAlertDialog(
                appContext as FragmentActivity,
                alertMessage = alertMessage,
                alertTitle = getString(R.string.str_recharge_required),
                isCancellable = false,
                positiveBtn = getString(R.string.str_okay),
                identifier = "alert_key_red_wallet_minimum_balance"
            )
    }
    companion object
        {
            // Taken from RTApplication.instance when the companion is first initialized, and
            // shared by every instance. The interval values below are read from it once at that
            // same moment, so later sync data updates do not change them.
            @JvmField val session                       :   PreferenceStore= RTApplication.instance.preferences
            // Polling intervals from the sync response, in milliseconds; 15 seconds when not set.
            @JvmField val locationIntervalMillis        :   Long   = TimeUnit.SECONDS.toMillis(session.getSyncData()?.nearbyCabsRequestInterval ?: 15L)
            // For example, a nearbyCabsRequestIntervalRentalPackage of 20 gives 20000 ms. This
            // value, not locationIntervalMillis, is what refreshIntervalMillis returns.
            @JvmField val cabRefreshIntervalMillis      :   Long   = TimeUnit.SECONDS.toMillis(session.getSyncData()?.nearbyCabsRequestIntervalRentalPackage ?: 15L)
            // The period of refreshRunnable (RefreshTask kind 10), as NearByCabsFragment first posts it
            val refreshIntervalMillis: Long get() = cabRefreshIntervalMillis
            private val logTag: String = NearbyCabsBaseFragment::class.java.simpleName

            // Favourite matching needs no screen: DragAndSearchFragment calls these on the class
    fun findFavouriteLocation(latLng: LatLng, favouriteLocations: List<RTPlace>?): Pair<Boolean, RTPlace?> {
        try {
            // Returns the first favourite, in list order, whose coordinates equal the point once
            // both pass through roundToFourDecimals, since a match needs a distance of exactly 0
            // metres. A null or empty list, no match, or an exception all give (false, null).
            val pointOfInterest = Location("LocationA").apply {
                latitude = roundToFourDecimals(latLng.latitude)
                longitude = roundToFourDecimals(latLng.longitude)
            }
            favouriteLocations?.forEach { place ->
                val lat = place.latitude?.toDoubleOrNull()
                val lng = place.longitude?.toDoubleOrNull()
                if (lat != null && lng != null) {
                    val favAddress = Location("LocationB").apply {
                        latitude = roundToFourDecimals(lat)
                        longitude = roundToFourDecimals(lng)
                    }
                    val distanceInMeters = pointOfInterest.distanceTo(favAddress)
                    if (distanceInMeters == 0.0f) {
                        return Pair(true, place)
                    }
                }
            }
        } catch (exception: Exception) {
            val message = "isFavouriteLocation: Caught exception: " + exception.message
            RTApplication.instance.crashlytics?.recordException(exception)
            Log.e(logTag, message)
        }
        return Pair(false, null)
    }

    fun findFavouriteAreaCovering(latLng: LatLng, favouriteLocations: List<RTPlace>?): Pair<Boolean, RTPlace?> {
        // Like findFavouriteLocation, but a favourite matches when it lies within
        // maximumFavouriteAreaCoverage metres of the point. The first such place in list order
        // wins, not the nearest: with coverage 100, favourites 80 m and 30 m away in that order
        // return the 80 m one.
        try {
            val pointOfInterest = Location("LocationA").apply {
                latitude = roundToFourDecimals(latLng.latitude)
                longitude = roundToFourDecimals(latLng.longitude)
            }
            // Without sync data the coverage is 0, so only an exact match counts and this behaves
            // like findFavouriteLocation.
            val maxCoverage = RTApplication.instance.preferences.getSyncData()?.maximumFavouriteAreaCoverage ?: 0f
            favouriteLocations?.forEach { place ->
                val lat = place.latitude?.toDoubleOrNull()
                val lng = place.longitude?.toDoubleOrNull()
                if (lat != null && lng != null) {
                    val favAddress = Location("LocationB").apply {
                        latitude = roundToFourDecimals(lat)
                        longitude = roundToFourDecimals(lng)
                    }
                    val distanceInMeters = pointOfInterest.distanceTo(favAddress)
                    if (distanceInMeters <= maxCoverage) {
                        return Pair(true, place)
                    }
                }
            }
        } catch (exception: Exception) {
            val message = "isFavouriteAreaCovered: Caught exception: " + exception.message
            RTApplication.instance.crashlytics?.recordException(exception)
            Log.e(logTag, message)
        }
        return Pair(false, null)
    }

        }
    }
