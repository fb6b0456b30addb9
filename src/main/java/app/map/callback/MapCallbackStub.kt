/*
 * Receives binder transactions from the maps service and sends each one to a local listener, so
 * one stub class serves eight callback interfaces. The constructor that is called fixes kind and
 * the interface descriptor. onTransact then switches on kind and checks the transaction code. It
 * reads the arguments from the parcel, casts target to the type that constructor accepted, and
 * calls it. A handled call writes the no-exception header to the reply, plus a result where the
 * interface returns one. An unknown code returns false.
 */
package app.map.callback

import android.os.Parcel
import android.os.RemoteException
import android.support.v4.media.session.UpdateFactory
import binder.RemoteProxy
import binder.RemoteStub
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import app.booking.ui.CallbackDispatcher
import infowindow.MarkerInfoAdapter
import mapdelegate.MapDelegateProxy
import maplisteners.CameraIdleHandler
import maplisteners.CameraMoveStartedHandler
import mapmodel.MapMarker
import mapmodel.PatternSegment
import mapmodel.PolygonSpec
import mapsinternal.MarkerDelegateStub
import mapsinternal.ParcelHelper
import remote.RemoteCallException
import servicearea.ServiceAreaFragment
import shared.CompositeHandler
import wrapper.WrappedObject
import wrapper.Wrapper

/**
 * kind picks the branch in onTransact and must match the runtime type of target, because every
 * branch casts target without a check. The constructor is private, so kind and target can only be
 * paired through the public overloads below.
 */
class MapCallbackStub private constructor(
    val kind: Int,
    val target: Any,
    descriptor: String
) : RemoteStub(descriptor, 4) {

    constructor(target: MapTrackingListener) :
        this(0, target, "com.google.android.gms.maps.internal.IOnMarkerClickListener")

    constructor(target: CallbackLambda) :
        this(1, target, "com.google.android.gms.maps.internal.ICancelableCallback")

    constructor(target: MapReadyCallback) :
        this(2, target, "com.google.android.gms.maps.internal.IOnMapReadyCallback")

    constructor(target: MarkerInfoAdapter) :
        this(3, target, "com.google.android.gms.maps.internal.IInfoWindowAdapter")

    constructor(target: CallbackDispatcher) :
        this(4, target, "com.google.android.gms.maps.internal.IOnMapLoadedCallback")

    constructor(target: CameraMoveStartedHandler) :
        this(5, target, "com.google.android.gms.maps.internal.IOnCameraMoveStartedListener")

    constructor(target: CameraIdleHandler) :
        this(6, target, "com.google.android.gms.maps.internal.IOnCameraIdleListener")

    /**
     * This overload takes the same target type as the kind 4 overload, so the Byte only gives it a
     * distinct signature. Its value is never stored.
     */
    constructor(target: CallbackDispatcher, ignored: Byte) :
        this(7, target, "com.google.android.gms.maps.internal.IOnMapClickListener")

    /**
     * Returning false tells the binder layer that the code was not handled. Kind 7 has no case of
     * its own and falls to the final else branch.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel): Boolean = when (kind) {
        0 -> {
            if (code != 1) false else {
                // The marker arrives as a binder and is wrapped in a MapMarker before the listener
                // sees it.
                val markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                ParcelHelper.enforceNoDataAvail(data)
                (target as MapTrackingListener).onMarkerClick(MapMarker(markerDelegate))
                reply.writeNoException()
                // The reply always answers 1, meaning the click was consumed, whatever
                // onMarkerClick does. The listener's own outcome is never read.
                reply.writeInt(1)
                true
            }
        }

        1 -> when (code) {
            // Codes 1 and 2 call onFinish and onCancel. Neither code reads any arguments from the
            // parcel.
            1 -> { (target as CallbackLambda).onFinish(); reply.writeNoException(); true }
            2 -> { (target as CallbackLambda).onCancel(); reply.writeNoException(); true }
            else -> false
        }

        2 -> {
            if (code != 1) false else {
                val parcelBinder = data.readStrongBinder()
                // When the binder lives in this process, queryLocalInterface returns the existing
                // delegate. Otherwise a proxy is built over the remote binder. A null binder gives
                // a null delegate, which is still wrapped and passed on.
                val mapDelegate: MapDelegateProxy? =
                    if (parcelBinder == null) null
                    else parcelBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
                        as? MapDelegateProxy ?: MapDelegateProxy(parcelBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 5)
                ParcelHelper.enforceNoDataAvail(data)
                val googleMap = CompositeHandler(mapDelegate)
                val callback = target as MapReadyCallback
                callback.onMapReady(googleMap)
                reply.writeNoException()
                true
            }
        }

        3 -> when (code) {
            // Info window and info contents are both built by the same adapter call
            1, 2 -> {
                val markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                ParcelHelper.enforceNoDataAvail(data)
                val marker = MapMarker(markerDelegate)
                // The adapter's view is wrapped so it can be written back as a binder. The reply
                // writes the no-exception header first and the binder after it.
                val infoView = WrappedObject((target as MarkerInfoAdapter).createInfoView(marker))
                reply.writeNoException()
                ParcelHelper.writeStrongBinder(reply, infoView)
                true
            }
            else -> false
        }

        4 -> {
            if (code != 1) false
            else {
                // The map-loaded callback only works when the dispatcher's target is a
                // ServiceAreaFragment. Any other target throws ClassCastException on this cast.
                val callback = (target as CallbackDispatcher).target as ServiceAreaFragment
                // Clearing first makes each map-loaded call redraw the regions from scratch, so
                // earlier polygons are not duplicated.
                callback.map?.clear()
                val serviceable = callback.viewModel.serviceableRegions
                val serviceBounds = callback.boundsBuilder
                // Each region is a list of points, with latitude at index 0 and longitude at index
                // 1. Every point also goes into the shared bounds builder, so the camera can frame
                // all regions together.
                serviceable.forEach { region ->
                    val regionPoints = mutableListOf<LatLng>()
                    region.forEach { point ->
                        val coord = LatLng(point[0].toDouble(), point[1].toDouble())
                        regionPoints.add(coord)
                        serviceBounds.include(coord)
                    }
                    val regionOptions = PolygonSpec()
                    regionPoints.forEach { regionOptions.points.add(it) }
                    regionOptions.fillColor = ContextCompat.getColor(callback.requireContext(), 2131100420)
                    regionOptions.strokeColor = ContextCompat.getColor(callback.requireContext(), 2131100418)
                    regionOptions.strokeWidth = 5f
                    regionOptions.strokePattern = listOf(
                        PatternSegment(0, 20f), PatternSegment(1, 10f)
                    )
                    callback.map?.addPolygon(regionOptions)
                }
                // Builds one camera update that frames every point included above, with a padding
                // of 100.
                val edgePadding = UpdateFactory.newBoundsUpdate(serviceBounds.build(), 100)
                val map = callback.map
                if (map != null) {
                    // Moves the camera to the bounds through the map delegate (transaction 5)
                    try {
                        val delegate: RemoteProxy = map.delegate as MapDelegateProxy
                        val cameraUpdate = edgePadding.value as Wrapper
                        val request = delegate.obtainData()
                        ParcelHelper.writeStrongBinder(request, cameraUpdate)
                        delegate.transactVoid(request, 5)
                    } catch (e: RemoteException) {
                        // A remote failure leaves onTransact as a RemoteCallException, before any
                        // reply is written.
                        throw RemoteCallException(e)
                    }
                }
                reply.writeNoException()
                true
            }
        }

        5 -> {
            if (code != 1) false
            else {
                // The reason is stored on the fragment before any cleanup, and the same value is
                // forwarded to the fragment's listener afterwards.
                val state = data.readInt()
                ParcelHelper.enforceNoDataAvail(data)
                val self = (target as CameraMoveStartedHandler).fragment
                self.cameraMoveReason = state
                // Cleanup runs only for reason 1 when resetOnGesture is set. With no active route
                // the whole map is cleared. With a route, only the tracked markers are removed and
                // the route's other drawings stay.
                if (state == 1 && self.resetOnGesture) {
                    if (self.activeRoute == null) {
                        self.map?.clear()
                    } else {
                        val markers = self.markers
                        markers.forEach { it.remove() }
                        // Each marker is removed from the map and then the list is emptied, so the
                        // list keeps matching what is drawn.
                        markers.clear()
                    }
                }
                self.cameraListener?.onCameraMoveStarted(state)
                reply.writeNoException()
                true
            }
        }

        6 -> if (code != 1) false else { (target as CameraIdleHandler).onCameraIdle(); reply.writeNoException(); true }

        else -> {
            if (code != 1) false else {
                // A leading int of 0 marks an absent LatLng, so onMapClick can receive null. Any
                // other value means a LatLng follows in the parcel.
                val userData = if (data.readInt() == 0) null
                    else LatLng.CREATOR.createFromParcel(data)
                ParcelHelper.enforceNoDataAvail(data)
                (target as CallbackDispatcher).onMapClick(userData)
                reply.writeNoException()
                true
            }
        }
    }
}
