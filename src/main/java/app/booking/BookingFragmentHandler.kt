/*
 * Routes several observer callbacks of NearByCabsFragment through one function object, with
 * caseIndex choosing the branch, so each instance handles one kind of payload. Each branch casts
 * the untyped argument to the type it expects. It then reads the fragment's bindings and view
 * model and updates views, the shared RemoteRequests.cacheHolder location cache or view-model
 * state. Loading flags swap shimmer placeholders against content lists, and cab and rental
 * responses rebuild the booking sheet. A location pair opens place search, and a location error
 * shows the serviceable regions.
 */
package app.booking

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ActionDispatcher
import app.analytics.AppUtils
import app.analytics.createFragmentIntent as createIntent
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.isOutstationPackage
import app.analytics.isRentalPackage
import app.analytics.showView
import app.booking.callbacks.LocationDetails
import app.booking.ui.SupportItemAdapter as RentalPackageAdapter
import bundles.BundleBuilder
import api.RemoteRequests
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError
import app.sytenor.droplocation.LocationError
import com.prinorel.sytenor.booking.book_your_ride.RTBookYourRideFragmentUpdateRentalAnimationClosure1x2x1
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTTripLocations
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlin.Pair
import kotlin.jvm.internal.Lambda

/**
 * Each instance is bound to one fragment and one caseIndex for its whole life. Indexes 0 to 9 map
 * to fixed branches, and any other index is treated as the location-error handler. The argument
 * must match the cast in the chosen branch, or a ClassCastException is thrown. Every branch
 * returns Unit.
 */
class BookingFragmentHandler(val fragment: NearByCabsFragment,
                             val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // p1 is the rental-package loading flag: true shows the rental shimmer and hides
                // the package list, and false does the reverse.
                val isRentalPackageLoading = p1 as Boolean
                val binding = fragment.bookingBinding
                // Only the rental category touches the rental list; for any other category the
                // shimmer is just hidden.
                val isRental = isRentalPackage(fragment.viewModel.getSelectedCategory())
                val shimmerRental = binding.shimmerLayoutRental as ShimmerFrameLayout
                if (isRental) {
                    binding.rvRentalPackages.setVisibility(if (!isRentalPackageLoading) View.VISIBLE else View.GONE)
                    shimmerRental.setVisibility(if (isRentalPackageLoading) View.VISIBLE else View.GONE)
                    val adapter = fragment.rentalAdapter
                    if (adapter != null) {
                        // When the adapter already holds the same flag, nothing is rebound. This
                        // early return also skips the setShimmerActive call below, so the
                        // visibility changes above are the only effect in that case.
                        if (adapter.hasMorePages == isRentalPackageLoading) return Unit
                        adapter.hasMorePages = isRentalPackageLoading
                        adapter.notifyDataSetChanged()
                    } else {
                        // The first call creates the adapter with the flag as its pagination state
                        // and attaches it to the list. Later calls reuse that adapter through the
                        // branch above.
                        fragment.rentalAdapter = RentalPackageAdapter(hasMoreResults = isRentalPackageLoading)
                        fragment.requireActivity()
                        val rvRentalPackagesList = binding.rvRentalPackagesList as RecyclerView
                        rvRentalPackagesList.setLayoutManager(RTBookYourRideFragmentUpdateRentalAnimationClosure1x2x1(0))
                        rvRentalPackagesList.setAdapter(fragment.rentalAdapter)
                    }
                    // Starts or stops the shimmer animation to match the visibility just set.
                    AppUtils.setShimmerActive(shimmerRental, isRentalPackageLoading)
                } else {
                    hideView(shimmerRental)
                }
                return Unit
            }

            1 -> {
                // Handles the no-service state. It clears the toolbar, resets the trip layout to a
                // plain trip with no package, shows the no-service group and hides booking types,
                // rental packages and phone booking. It then calls the fragment's reset and hide
                // methods for the selected cab, nearby cabs and pickup ETA.
                fragment.toolbarBinding?.clear()
                val binding = fragment.bookingBinding
                val tripLocations = binding.tripLocations as RTTripLocations
                RTTripLocations.applyTripType(tripLocations, null, outStationPackage = false)
                hideView(binding.rvBookingType)
                showView(binding.groupNoService)
                hideGroup(binding.groupRentalPackages)
                hideView(binding.btnPhoneBooking)
                fragment.resetSelectedCab()
                fragment.hideNearByCabs()
                fragment.hidePickupEta()
                return Unit
            }

            2 -> {
                // Tracking responses are passed to the fragment as they are, null included.
                fragment.onTrackBookingResponse(p1 as RTTrackBookingResponse?)
                return Unit
            }

            3 -> {
                // p1 is the booking-options loading flag; true swaps the choose-booking layout for
                // its shimmer.
                val isBooking = p1 as Boolean

                val binding = fragment.bookingBinding
                val viewModel = fragment.viewModel

                // Handle the booking list container visibility
                binding.clChooseBookingParentLayout.setVisibility(if (!isBooking) View.VISIBLE else View.GONE)

                // Handle shimmer loading visibility
                val shimmerLayout = binding.shimmerLayoutChooseBooking as ShimmerFrameLayout
                shimmerLayout.setVisibility(if (isBooking) View.VISIBLE else View.GONE)

                // Handle location button visibility based on booking state
                if (!viewModel.isBookingEnabled) {
                    val mapBinding = fragment.mapBinding!!
                    (mapBinding.ibCurrentLocation as ImageButton).setVisibility(
                        if (!isBooking) View.VISIBLE else View.GONE
                    )
                }

                // Handle shimmer animation
                AppUtils.setShimmerActive(shimmerLayout, isBooking)

                // Once loading ends, the location button is hidden unless the bottom sheet
                // behavior exists and is in STATE_HIDDEN. A missing behavior counts as not hidden.
                // This step also applies only while booking is not enabled.
                if (!isBooking) {
                    val bottomSheetBehavior = fragment.bottomSheetBehavior
                    if ((bottomSheetBehavior == null || bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN)
                        && !viewModel.isBookingEnabled) {
                        fragment.hideLocationButton(fragment.bookingBinding.elevatedLayout as RTElevatedConstraintLayout)
                    }
                }

                return Unit
            }

            4 -> {
                // p1 is the selected cab detail. The branch scrolls the booking-type list to the
                // selection and reshapes the trip fields for the cab's package type.
                val detail = p1 as RTCabsDetail?
                val selectedIndex = fragment.viewModel.selectedIndex

                // Smooth-scroll to the selected booking type
                if (selectedIndex != -1) {
                    fragment.scroller?.targetPosition = selectedIndex
                    (fragment.bookingBinding.rvBookingType.layoutManager as
                            LinearLayoutManager).startSmoothScroll(fragment.scroller)
                }

                // A null detail throws here, so this branch requires a non-null cab detail.
                val cabsDetail = detail!!
                val bookingBinding = fragment.bookingBinding
                // The rental package group is shown only when the cab's package slug is a rental
                // package.
                bookingBinding.groupRentalPackages.setVisibility(
                    if (isRentalPackage(cabsDetail.packageTypeSlug))
                        View.VISIBLE else View.GONE
                )

                val isStopLocationEligible = cabsDetail.isStopLocationEligible
                val tripLocations = bookingBinding.tripLocations as RTTripLocations
                // A cab that allows no stop and is not rental drops the cached drop-off. The cache
                // gets a fresh LocationDetails, and the drop-off field is set from that object's
                // address text.
                if (!isStopLocationEligible &&
                    !isRentalPackage(cabsDetail.packageTypeSlug)) {
                    RemoteRequests.cacheHolder.dropOffDetails = LocationDetails()
                    tripLocations.setDropOffLocationText(
                        RemoteRequests.cacheHolder.dropOffDetails.address?.second)
                }

                // The trip fields are re-laid out for the package type and stop eligibility after
                // the drop-off reset, so the layout matches the updated cache.
                RTTripLocations.applyTripType(tripLocations,
                    cabsDetail.packageTypeSlug,
                    cabsDetail.isStopLocationEligible
                )

                val viewModel = fragment.viewModel
                // Rental cabs are fetched here only when nothing has been published to
                // pickupLiveData yet and the cached pickup has both coordinates. If either
                // coordinate is null, no request is made.
                if (viewModel.pickupLiveData.value == null &&
                    isRentalPackage(viewModel.getSelectedCategory())) {
                    val pickUpDetails = RemoteRequests.cacheHolder.pickupDetails
                    if (pickUpDetails.latitude != null && pickUpDetails.longitude != null) {
                        viewModel.fetchCabsForToday(true)
                    }
                }

                // Any non-rental category forces the trip-type flag to false.
                if (!isRentalPackage(viewModel.getSelectedCategory())) {
                    viewModel.tripTypeLiveData.value = false
                }

                return Unit
            }

            5 -> {
                // Resets the trip layout to a plain trip and hides booking types and rental
                // packages. This is the same view reset as case 1, without the no-service group or
                // the fragment resets.
                val bookingBinding = fragment.bookingBinding
                val tripLocations = bookingBinding.tripLocations as RTTripLocations
                RTTripLocations.applyTripType(tripLocations, null, outStationPackage = false)
                hideView(bookingBinding.rvBookingType)
                hideGroup(bookingBinding.groupRentalPackages)
                return Unit
            }

            6 -> {
                // Asks the fragment to refresh the booking options; p1 is ignored.
                fragment.refreshBookingOptions()
                return Unit
            }

            7 -> {
                // p1 must be a non-null place; a null value throws at the !! below.
                val place = p1 as RTPlace?
                fragment.onPlaceSelected(place!!)
                return Unit
            }

            8 -> {
                // p1 is the rental package response. A null response or a null package list leaves
                // the current list unchanged.
                val rentalPackageResponse = p1 as RTRentalPackageResponse?
                if (rentalPackageResponse != null) {
                    val bookingBinding = fragment.bookingBinding
                    val packages = rentalPackageResponse.rentalPackages
                    if (packages != null) {
                        val adapter = fragment.rentalAdapter2
                        val rvRentalPackages = bookingBinding.rvRentalPackages
                        // The first response creates the adapter with a click callback routed
                        // through ActionDispatcher and sets a horizontal layout (orientation 0).
                        // Later responses replace the items, redraw all rows and scroll back to
                        // the first package.
                        if (adapter == null) {
                            val clickCallback = ActionDispatcher(fragment, 17)
                            fragment.rentalAdapter2 = RentalPackageAdapter(packages, clickCallback)

                            fragment.requireActivity()
                            rvRentalPackages.setLayoutManager(LinearLayoutManager(fragment.requireActivity(), 0, false))
                            rvRentalPackages.setItemAnimator(DefaultItemAnimator())
                            rvRentalPackages.setAdapter(fragment.rentalAdapter2)
                        } else {
                            adapter.items = packages
                            adapter.notifyDataSetChanged()
                            rvRentalPackages.scrollToPosition(0)
                        }
                    }
                }
                return Unit
            }

            9 -> {
                // p1 is a Pair of the selected place and a Boolean. When the Boolean is true, the
                // booking type is always non_package.
                val validateLocation = p1 as Pair<*, *>
                val viewModel = fragment.viewModel
                val routeLiveData = viewModel.routeLiveData.value as List<RTCabsDetail>?
                var bookingType = "outstation_package"
                // Keeps only cabs whose package slug is outstation_package. The first one, if any,
                // serves as the outstation cab in both the view model and the bundle.
                val outstationPackages = routeLiveData?.filter { "outstation_package" == it.packageTypeSlug }

                val isOutstation = validateLocation.second as Boolean
                val selectedPlace = validateLocation.first

                if (isOutstation) {
                    bookingType = "non_package"
                } else {
                    val place = selectedPlace as RTPlace
                    val pickUpDetails = RemoteRequests.cacheHolder.pickupDetails
                    // When the flag is false, the place is compared with the cached pickup. For
                    // example, a cached latitude of 12.90 against a place latitude of 12.95
                    // differs, so the current cab becomes the first outstation package (null when
                    // there is none) and outstation_package is saved. Matching coordinates give
                    // non_package instead.
                    if (pickUpDetails.latitude != place.latitude ||
                        RemoteRequests.cacheHolder.pickupDetails.longitude != place.longitude) {
                        // Pickup moved: switch to the outstation package
                        viewModel.currentCab = outstationPackages?.firstOrNull()
                        viewModel.repository.editor.putString("selected_booking_type", "outstation_package").apply()
                    } else {
                        bookingType = "non_package"
                    }
                }

                // Start place search activity
                val locationCache = RemoteRequests.cacheHolder
                val pickUpDetails = locationCache.pickupDetails
                val dropOffDetails = locationCache.dropOffDetails
                // The bundle carries the cached pickup and drop-off coordinates and the first part
                // of each address. It also carries the cab type id under city_id, the booking
                // type, and Gson JSON of the current cab, outstation cab and selected place.
                val bundle = BundleBuilder.build(
                    "location_type" to "dropoff",
                    "is_outstation" to isOutstationPackage(bookingType),
                    "bundle_key_need_to_set_result" to false,
                    "city_id" to viewModel.getCabTypeIdValue(),
                    "selected_pickup_latitude" to pickUpDetails.latitude,
                    "selected_pickup_longitude" to pickUpDetails.longitude,
                    "selected_pickup_address" to pickUpDetails.address?.first,
                    "selected_drop_off_latitude" to dropOffDetails.latitude,
                    "selected_drop_off_longitude" to dropOffDetails.longitude,
                    "selected_drop_off_address" to dropOffDetails.address?.first,
                    "bundle_key_current_cab" to Gson().toJson(viewModel.currentCab),
                    "bundle_key_current_outstation_cab" to Gson().toJson(outstationPackages?.firstOrNull()),
                    "selected_booking_type" to bookingType,
                    "bundle_key_selected_place" to Gson().toJson(selectedPlace)
                )

                // The intent goes out through the fragment's placeSearchLauncher, so any result
                // comes back to that launcher's callback.
                val intent = createIntent(fragment, RTPlaceSearchActivity::class.java, bundle, null)
                fragment.placeSearchLauncher.launch(intent)
                return Unit
            }

            else -> {
                // Any other caseIndex expects a LocationError. Pickup, drop-off and stop-off
                // region errors each show the serviceable regions they carry, and any other
                // subtype is ignored.
                val error = p1 as LocationError
                when (error) {
                    is InvalidPickupRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }

                    is InvalidDropOffRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }

                    is InvalidStopOffRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }
                }
                return Unit
            }
        }
    }
}
