/*
 * Hosts a map screen for serviceable regions. onCreate copies a location type and a JSON list of
 * regions from the arguments into a lazily created view model, and onCreateView inflates the
 * layout and keeps a binding. onViewCreated wires the current-location button to
 * ScreenClickListener with index 0. When the child RTMapFragment's map is ready, the fragment
 * takes its GoogleMap and registers a map-loaded callback. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.ui.click

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.trackFragmentScreen
import app.booking.ui.CallbackDispatcher
import app.booking.ui.DefaultViewModelFactoryLambda
import app.booking.ui.FragmentProvider
import app.booking.ui.OwnerLazyAccessor
import app.booking.ui.StoreOwnerProvider
import app.booking3.ContactDialerFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.serviceable_regions.RTServiceableRegionsFragmentOnCreateClosure1x1x1
import com.google.android.gms.maps.model.LatLng
import app.ui.click.ServiceableRegionMapBinding
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import app.core.AppContainer
import callbacks.RTOnMapCameraMoveStartedCallback as BookingActionsListener
import callbacks.RTOnMapCameraIdleCallback as LocationListener
import callbacks.RTMapReadyCallback as RouteListener
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

class ServiceableRegionMapFragment : ContactDialerFragment(), RouteListener, BookingActionsListener, LocationListener {
    var mapDelegate: GoogleMap? = null
    private val fragmentProvider = FragmentProvider(this)
    /**
     * Built without locking, so it must be read from a single thread; the owner is resolved only
     * on first use.
     */
    private val ownerLazy = kotlin.lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider(fragmentProvider))
    /**
     * The view model is created on the first read of value, using the store, factory and creation
     * extras that the three producers supply.
     */
    val viewModel = ViewModelLazy(
        ServiceableRegionsViewModel::class,
        { OwnerLazyAccessor(ownerLazy, 4).invoke() as ViewModelStore },
        { DefaultViewModelFactoryLambda(this, ownerLazy, 2).invoke() },
        { OwnerLazyAccessor(ownerLazy, 5).invoke() as CreationExtras }
    )
    val boundsBuilder = LatLngBounds.Builder()
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window.
     */
    var binding: ServiceableRegionMapBinding? = null

    override fun onCameraMoveStarted(regionIds: Int) {
    }

    override fun onCameraIdle() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // A missing location_type becomes the empty string.
            viewModel.value.locationType = args.getString("location_type", "")
            // Regions arrive as a JSON string and are read with the generic type from the
            // type-token object.
            viewModel.value.serviceableRegions = Gson().fromJson(args.getString("bundle_key_serviceable_regions"), RTServiceableRegionsFragmentOnCreateClosure1x1x1().type)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_serviceable_region_map, container, false)
        // The favourite place container is only checked for presence and is not kept. A layout
        // without it fails at once with the view's resource name.
        if ((AppContainer.findChildViewById(rootView, R.id.favourite_place_container) as ConstraintLayout?) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.favourite_place_container)}")
        }
        val button = AppContainer.findChildViewById(rootView, R.id.place_map_current_location) as ImageButton?
        if (button != null) {
            // The root view must be a CoordinatorLayout for this cast to succeed.
            binding = ServiceableRegionMapBinding(rootView as CoordinatorLayout, button)
            return rootView
        }
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.place_map_current_location)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("ServiceableRegionMapScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, getString(R.string.rt_current_location))
        // Relies on onCreateView having set the binding, which stays non-null until onDestroyView.
        val binding = this.binding!!
        (binding.b as ImageButton).setOnClickListener(ScreenClickListener(this, 0))
    }

    override fun onMapReady() {
        // The map is null when the child fragment is absent or has no map yet, and then no loaded
        // callback is registered.
        val mapFragment = childFragmentManager.findFragmentById(R.id.container_edit_favouritemap_fragment) as RTMapFragment?
        mapDelegate = mapFragment?.googleMap
        if (mapFragment != null) {
            mapFragment.isForeground = false
        }
        if (mapFragment != null) {
            RTMapFragment.showMapSafely(mapFragment)
        }
        val map = mapDelegate
        if (map != null) {
            val callback = CallbackDispatcher(this, 1)
            // Registers the callback for the map's loaded event
            try {
                map.setOnMapLoadedCallback(callback)
            } catch (e: RemoteException) {
                // The RemoteException is rethrown as the Maps SDK's RuntimeRemoteException.
                throw RuntimeRemoteException(e)
            }
        }
    }
}
