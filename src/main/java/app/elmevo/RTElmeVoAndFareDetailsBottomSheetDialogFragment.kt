/*
 * Shows a bottom sheet with one cab type's image, name, seats, fare range, description and
 * features, and reports the view to an analytics endpoint. The lifecycle sets the order of work:
 * onAttach takes the callback from the parent fragment, onCreate copies the arguments into
 * ElmeVoViewModel, onCreateView inflates the binding, and onViewCreated binds the views and sends
 * the analytics request. Every way of closing the sheet (the button, a cancel, or
 * onDismissRequested) calls startTimeoutHandlers on the callback before dismissing. The analytics
 * request takes its fare data from RemoteRequests.cacheHolder, chosen by the selected booking
 * type.
 */
package app.elmevo

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.network2.NetworkState
import app.network2.TaxiServiceApi
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import androidx.recyclerview.widget.LinearLayoutManager
import api.RemoteRequests
import app.ui.features.CabFeatureAdapter as CabFacilitiesAdapter
import app.analytics.AnalyticsManager
import app.analytics.AppUtils
import app.analytics.VehicleUiUtils
import app.analytics.hideView as gone
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.analytics.isOutstationPackage as isOutstation
import app.analytics.isNonPackage as isRegularBookingFlow
import app.analytics.isRentalPackage as isRental
import app.analytics.trackFragmentScreen as trackScreen
import app.analytics.showView as visible
import app.booking.callbacks.BookingViewModel
import app.booking3.BaseDialogFragment
import app.booking3.UserSession
import app.core.AppContainer
import app.databinding.BrowserViewState
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTElmeVoAndFareDetailsCallback
import com.prinorel.sytenor.repository.network.requests.RTCheckFarePopupRequest
import com.prinorel.sytenor.repository.network.requests.RTEnquiriesOtherDetails
import com.prinorel.sytenor.repository.network.responses.RTFeature as CabFeature
import com.prinorel.sytenor.repository.network.responses.RTLocationOverride
import com.prinorel.sytenor.repository.network.responses.RTOutStationPackagesResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTPackageBookingActionDetails
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFare
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Bottom sheet showing cab information and features.
 */
class RTElmeVoAndFareDetailsBottomSheetDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; the !! uses below assume the view has already been created.
     */
    private var binding: BrowserViewState? = null

    /**
     * Scoped to this fragment, so it outlives a configuration change, but onCreate overwrites its
     * fields from the arguments each time.
     */
    private val viewModel by viewModels<ElmeVoViewModel>()

    /**
     * Stays null when the parent fragment is missing or does not implement the callback, and every
     * use is a safe call, so closing the sheet still works without it.
     */
    var callback: RTElmeVoAndFareDetailsCallback? = null

    /**
     * Lets the parent close the sheet and still restart its timeout handlers, the same as the
     * button and cancel paths.
     */
    fun onDismissRequested() {
        callback?.startTimeoutHandlers()
        dismiss()
    }

    /**
     * Runs on back press or an outside tap; the timeout handlers are restarted before the dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        callback?.startTimeoutHandlers()
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // With no parent fragment, the cast of null to a non-null type throws
            // NullPointerException, which the generic catch logs, leaving callback null.
            callback = parentFragment.let { it as RTElmeVoAndFareDetailsCallback }
        } catch (e: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: " + e.message)
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: " + e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, the view model keeps its defaults, so the seats and fare
        // groups stay hidden.
        arguments?.let {
            viewModel.cabType = it.getString("bundle_key_cab_type")
            // getInt with no default gives 0 for a missing key, so cabTypeId becomes 0 rather than
            // staying null.
            viewModel.cabTypeId = it.getInt("bundle_key_cab_type_id")
            viewModel.seatCapacity = it.getInt("bundle_key_seat_capacity", 0)
            viewModel.approximateFareRange = it.getString("bundle_key_approximate_fare_range")
            viewModel.fareDescription = it.getString("bundle_key_fare_description")
            // Gson returns null for a null JSON string, which sends initAdditionalFareDetails to
            // the branch that hides the facilities; entries that parse as null are kept here and
            // dropped later by filterNotNull.
            viewModel.cabFeatures = Gson().fromJson(
                it.getString("bundle_key_cab_features"),
                object : TypeToken<MutableList<CabFeature?>?>() {}.type
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog attaches the returned root itself.
        return BrowserViewState.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding!!.button.setOnClickListener {
            callback?.startTimeoutHandlers()
            this@RTElmeVoAndFareDetailsBottomSheetDialogFragment.dismiss()
        }

        initAdditionalFareDetails(viewModel)

        // Runs on every view creation, so a recreated sheet sends the event again.
        sendAnalyticsCheckFareDetails()
    }

    override fun onResume() {
        super.onResume()
        this.trackScreen("ElmeVoDetailsScreen")
    }

    /**
     * An expression body over apply, so the method returns the binding; it reads only the view
     * model passed in.
     */
    private fun initAdditionalFareDetails(viewModel: ElmeVoViewModel) = binding!!.apply {
        cabImage.setImageDrawable(VehicleUiUtils.getVehicleIconForState(requireContext(), viewModel.cabType, false))
        cabTypeText.text = viewModel.cabType
        // The text is formatted even for 0 seats, but the next line hides it, so 4 shows the
        // formatted "4 seats" string and 0 shows nothing.
        seatCapacityText.text = getString(R.string.x_seats, viewModel.seatCapacity)
        seatCapacityText.isVisible = viewModel.seatCapacity > 0
        fareRangeText.text = viewModel.approximateFareRange
        // A null or blank range hides the whole fare group, not just the text view.
        groupFareDetails.isVisible = !viewModel.approximateFareRange.isNullOrBlank()
        fareDescriptionText.text = viewModel.fareDescription
        fareDescriptionText.isVisible = !viewModel.fareDescription.isNullOrBlank()

        // The !! at the adapter below depends on this branch being taken only when the list is
        // present.
        if (viewModel.cabFeatures.isNotNullOrEmpty()) {

            groupCabFacilities.visible()

            // Requires the sheet to be hosted in a FragmentActivity; any other context makes this
            // cast throw.
            val fragmentActivity = requireContext() as FragmentActivity
            // The width comes from the RecyclerView minus its margins, and the adapter uses it to
            // size each item.
            val itemWidth = AppUtils.getViewWidthWithoutMargins(fragmentActivity, rvCabFacilities)

            rvCabFacilities.layoutManager = requireContext().let {
                LinearLayoutManager(
                    it,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
            // filterNotNull removes the null entries that Gson may have produced from the JSON.
            rvCabFacilities.adapter =
                CabFacilitiesAdapter(itemWidth, viewModel.cabFeatures!!.filterNotNull())
            // The feature list is set once and does not change size, so the RecyclerView can skip
            // re-measuring when its contents change.
            rvCabFacilities.setHasFixedSize(true)

        } else {
            groupCabFacilities.gone()
        }

        // Apply button background tint based on cab type
        val buttonTint =
            ContextCompat.getColorStateList(
                requireContext(),
                VehicleUiUtils.getCategoryColorRes(viewModel.cabType)
            )
        button.backgroundTintList = buttonTint
    }

    /**
     * Send check fare details analytics event.
     */
    private fun sendAnalyticsCheckFareDetails() {
        val cabType = viewModel.cabType
        val cabTypeId = viewModel.cabTypeId

        // Fields that do not apply to the booking type stay null and are sent as null in the
        // request.
        var routeFare: RTRouteFare? = null
        var dynamicSurge: Double? = null
        var additionalFareDetails: List<Any?>? = null
        var rentalFares: List<RTRentalFare>? = null
        var minimumAmountForCalvelor: Int? = null
        var outstationPackages: List<RTOutstationPackages>? = null
        var locationOverride: RTLocationOverride? = null
        var outstationDetails: RTPackageBookingActionDetails? = null

        // The branches are tested in order; a booking type that matches none of them sends the
        // request with every fare field null.
        when {
            RemoteRequests.cacheHolder.selectedBookingType.isRegularBookingFlow() -> {
                // Regular booking
                try {
                    val fareDetails = RemoteRequests.cacheHolder.routeFareDetailsMap
                    // Looked up by cab type name; a value of another type throws inside the try,
                    // so it is recorded and the fare fields stay null.
                    val routeFareDetails = fareDetails?.get(cabType) as RTRouteFareDetails?

                    if (routeFareDetails != null) {
                        // This changes the cached fare object in place, so other readers of the
                        // cache also see the payment mode and bookingFor.
                        routeFareDetails.fare?.apply {
                            paymentMode = AppContainer.getInstance().preferences.userPaymentMode
                            bookingFor = RemoteRequests.cacheHolder.bookingFor
                        }
                        routeFare = routeFareDetails.fare
                        dynamicSurge = routeFareDetails.dynamicSurge
                        additionalFareDetails = routeFareDetails.additionalFareDetails
                    }
                } catch (e: Exception) {
                    AppContainer.getInstance().crashlytics?.recordException(e)
                    Log.e(BookingViewModel.TAG, "sendAnalyticsCheckFareDetails : " + e.message)
                }
            }
            RemoteRequests.cacheHolder.selectedBookingType.isRegularBookingFlow().not() &&
                    RemoteRequests.cacheHolder.selectedBookingType.isRental() -> {
                val rentalFareResponse: RTRentalFareResponse? = RemoteRequests.cacheHolder.rentalFareResponse as RTRentalFareResponse?
                if (rentalFareResponse != null) {
                    // Payment mode and bookingFor are set on each cached rental fare before the
                    // list is put into the request.
                    rentalFareResponse.rentalFares?.forEach {
                        it.paymentMode = AppContainer.getInstance().preferences.userPaymentMode
                        it.bookingFor = RemoteRequests.cacheHolder.bookingFor
                    }
                    rentalFares = rentalFareResponse.rentalFares
                    minimumAmountForCalvelor = rentalFareResponse.minimumAmountForCalvelor
                }
            }
            RemoteRequests.cacheHolder.selectedBookingType.isRegularBookingFlow().not() &&
                    RemoteRequests.cacheHolder.selectedBookingType.isOutstation() -> {
                // Outstation
                val outstationResponse: RTOutStationPackagesResponse? = RemoteRequests.cacheHolder.outstationCab as? RTOutStationPackagesResponse

                if (outstationResponse != null) {
                    outstationPackages = outstationResponse.outstationPackages
                    locationOverride = outstationResponse.locationOverride
                    outstationDetails = outstationResponse.outstationDetails
                    // Each package gets new otherDetails, replacing any set earlier, with
                    // estimatedFare taken from its own fareDetails.totalFare.
                    outstationPackages?.forEach { response ->
                        val stData = response.fareDetails
                        val otherDetails =
                            RTEnquiriesOtherDetails(estimatedFare = stData.totalFare)
                        response.otherDetails = otherDetails
                    }
                }
            }
        }

        // The first eight arguments are positional; the platform, app version and event name are
        // fixed literals.
        val request = RTCheckFarePopupRequest(
            "android",
            "2.7.11",
            AnalyticsManager.flowId,
            UserSession.sessionId,
            "check_fare_show_popup",
            UserSession.userIdOrNull,
            RemoteRequests.cacheHolder.cityId,
            AnalyticsManager.previousFlowId,
            cabTypeId,
            fare = routeFare,
            dynamicSurge = dynamicSurge,
            additionalFareDetails = additionalFareDetails,
            rentalFares = rentalFares,
            minimumAmountForCalvelor = minimumAmountForCalvelor,
            outstationPackages = outstationPackages,
            locationOverride = locationOverride,
            outstationDetails = outstationDetails,
        )

        // The token comes from the stored sync data and falls back to a fixed literal when the
        // sync data or token is missing.
        val farePopupCall = (NetworkState.analyticsService.value as TaxiServiceApi).sendFarePopupAnalytics(
            AppContainer.getInstance().preferences.getSyncData()?.analyticsAccessToken
                ?: "YOUR_ANALYTICS_ACCESS_TOKEN",
            request
        )
        // runCatching discards any failure and the response is ignored; lifecycleScope cancels the
        // call if the fragment is destroyed first.
        lifecycleScope.launch { runCatching { farePopupCall.awaitResponse() } }
    }
}
