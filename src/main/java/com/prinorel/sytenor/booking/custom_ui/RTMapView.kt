package com.prinorel.sytenor.booking.custom_ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import checks.ComponentChecks
import com.google.android.gms.maps.GoogleMapOptions
import listeners.MapFragmentListener
import mapcamera.MapReadyForwarder
import mapimpl.MapWrapper
import maplifecycle.LifecycleCallback
import mapsdk.AlertButtonClickEvent
import mapview.MapDelegate
import tasks.RecyclerRefreshTask
import app.network.ToolbarBinding

class RTMapView(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes) {
    val mapDelegate: MapDelegate

    var googleMap: ToolbarBinding? = null
    private var listener: MapFragmentListener? = null
    val postsDelayedUpdates: Boolean
    val mainHandler: Handler
    var zoom: Float

    init {
        val options = GoogleMapOptions.createFromAttributes(context, attributes)

        this.mapDelegate = MapDelegate(this, options, context)
        isClickable = true
        zoom = -1.0f
        mainHandler = Handler(Looper.getMainLooper())
        postsDelayedUpdates = true
    }

    /**
     * Number of pointers currently on the view.
     */
    var pointerCount = 0

    /**
     * Receives every touch event before it is dispatched.
     */
    var gestureDetector: GestureDetector? = null

    /**
     * Handles touch events while more than one pointer is down.
     */
    var scaleDetector: ScaleGestureDetector? = null

    fun registerMapCallBack(bundle: Bundle?) {
        val cameraDelegate: MapDelegate = mapDelegate
        // Allow disk access while the map is being created.
        val policy: StrictMode.ThreadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(policy).permitAll().build())

        try {
            cameraDelegate.create(bundle, LifecycleCallback(cameraDelegate, bundle))
            //noinspection ConstantConditions
            if (cameraDelegate.map == null) {
                MapDelegate.ensureInitialized(this)
            }
        } finally {
            StrictMode.setThreadPolicy(policy)
        }
    }

    var gestureStartTime: Long = 0

    /**
     * Gesture is currently in progress.
     */
    var gestureInProgress = false

    companion object {
        const val NO_POINTERS = 0
    }

    fun setListener(listener: MapFragmentListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)

        when (event.action.and(MotionEvent.ACTION_MASK)) {

            MotionEvent.ACTION_DOWN -> pointerCount = 1


            MotionEvent.ACTION_POINTER_UP -> pointerCount--


            MotionEvent.ACTION_POINTER_DOWN -> pointerCount++

            MotionEvent.ACTION_UP -> pointerCount = NO_POINTERS

        }

        if (gestureInProgress) {
            if (pointerCount == NO_POINTERS) {
                // All the fingers have been lifted from the map.
                listener?.let {
                    it as RTMapFragment
                    it.googleMap?.setCameraListener(it.cameraChangeListener)
                    it.cameraChangeListener.update()
                }
                if (postsDelayedUpdates) {
                    googleMap?.let { map ->
                        mainHandler.postDelayed(RecyclerRefreshTask(map, 1), 50)
                    }
                }
                gestureInProgress = false
            }
        } else if (pointerCount == 1) {
            // First finger has touched the screen,
            // but may be the first of several.
            if (postsDelayedUpdates) {
                googleMap?.let { map ->
                    mainHandler.postDelayed(RecyclerRefreshTask(map, 1), 50)
                }
            }
        }

        return if (pointerCount > 1) {
            // More than one finger on the screen.
            scaleDetector?.onTouchEvent(event) ?: false
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    fun getMapAsync(callback: AlertButtonClickEvent) {
        val readyCallback = MapReadyForwarder(this, callback)
        ComponentChecks.checkMainThread("getMapAsync() must be called on the main thread")
        val cameraDelegate: MapDelegate = mapDelegate
        val map = cameraDelegate.map as MapWrapper?
        if (map != null) {
            map.getMapAsync(readyCallback)
        } else {
            val pendingCallbacks = cameraDelegate.pendingCallbacks as ArrayList<MapReadyForwarder>
            pendingCallbacks.add(readyCallback)
        }
    }
}
