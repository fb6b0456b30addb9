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
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import callbacks.RTMapViewListener as MapFragmentListener
import mapcamera.MapReadyForwarder
import com.google.android.gms.maps.OnMapReadyCallback
import tasks.RecyclerRefreshTask

class RTMapView(context: Context, attributes: AttributeSet?) : MapView(context, attributes) {
    val mapDelegate: MapView

    var googleMap: GoogleMap? = null
    private var listener: MapFragmentListener? = null
    val postsDelayedUpdates: Boolean
    val mainHandler: Handler
    var zoom: Float

    init {
        val options = GoogleMapOptions.createFromAttributes(context, attributes)

        // MapView itself keeps the map's lifecycle and the callbacks waiting for the map.
        this.mapDelegate = this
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
        val cameraDelegate: MapView = mapDelegate
        // Allow disk access while the map is being created.
        val policy: StrictMode.ThreadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(policy).permitAll().build())

        try {
            cameraDelegate.onCreate(bundle)
            //noinspection ConstantConditions
            if (googleMap == null) {
                MapsInitializer.initialize(context)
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
                    it.googleMap?.setOnCameraIdleListener(it.cameraIdleListener)
                    it.cameraIdleListener.onCameraIdle()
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

    override fun getMapAsync(callback: OnMapReadyCallback) {
        val readyCallback = MapReadyForwarder(this, callback)
        Preconditions.checkMainThread("getMapAsync() must be called on the main thread")
        val cameraDelegate: MapView = mapDelegate
        val map = googleMap
        if (map != null) {
            readyCallback.onMapReady(map)
        } else {
            // MapView keeps the callback until its map is ready.
            super.getMapAsync(readyCallback)
        }
    }
}
