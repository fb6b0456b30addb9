/*
 * Shows a loaded image that the user can zoom and pan by driving one Matrix drawn by the view.
 * When measured at zoom 1, the image is scaled to fit, centred, and its fitted size is stored as
 * the content size. Gesture listeners created at construction receive this view; zoomImage
 * multiplies the scale, capped between 1 and 3, around a pivot, and fixTranslation then shifts the
 * matrix so the scaled content stays within its allowed bounds. Each failure is logged and handed
 * to the crash reporter instead of being thrown.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import gestures.FlingListener
import gestures.ScaleListener
import gestures.TouchListener
import com.bumptech.glide.Glide
import app.ui.clicks.ImageLoadListener
import com.bumptech.glide.request.RequestOptions
import app.core.AppContainer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import util.text.TextHelpers

class RTZoomImageView : AppCompatImageView {

    @JvmField
    val TAG: String = "RTZoomImageView"
    @JvmField
    var scaleDetector: ScaleGestureDetector? = null
    @JvmField
    var imageMatrix: Matrix? = null
    /**
     * Cumulative zoom relative to the fitted image; zoomImage keeps it between 1 and 3, and
     * onMeasure refits only while it is exactly 1.
     */
    @JvmField
    var currentScale = 1f
    /**
     * Size of the image after fitting at zoom 1, set by onMeasure; multiplied by currentScale to
     * get the size on screen.
     */
    @JvmField
    var contentWidth = 0f
    @JvmField
    var contentHeight = 0f
    @JvmField
    var viewWidth = 0
    @JvmField
    var viewHeight = 0
    @JvmField
    var lastHeight = 0
    val lastPoint = PointF()
    val startPoint = PointF()
    var reserved = DEFAULT_STATE

    /**
     * Receives the nine matrix values in fixTranslation; it is created in setListeners, which must
     * therefore have run first.
     */
    lateinit var matrixArguments: FloatArray

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setListeners(context)
    }

    /**
     * Glide loads the URL into this view with RequestOptions and reports load events to listener;
     * exceptions thrown while starting the load are recorded and logged, not rethrown.
     */
    fun setImage(imageUrl: String?, listener: ImageLoadListener?) {
        try {
            Glide.with(this).load(imageUrl).apply(RequestOptions()).listener(listener).into(this)
        } catch (e: Exception) {

            recordException(e)
            Log.e(TAG, "setImage : Caught exception: ${e.message}")
        }
    }

    fun loadImage(imageUrl: String?, listener: ImageLoadListener?) = setImage(imageUrl, listener)

    private fun setListeners(ctx: Context) {
        isClickable = true
        try {
            // The detectors and touch listener are handed this view, and the MATRIX scale type
            // below makes the view draw through imageMatrix.
            scaleDetector = ScaleGestureDetector(ctx, ScaleListener(this))
            imageMatrix = Matrix()
            matrixArguments = FloatArray(9)
            setImageMatrix(imageMatrix)
            scaleType = ImageView.ScaleType.MATRIX

            //scaling and panning image
            val fling = GestureDetector(ctx, FlingListener(this))
            setOnTouchListener(TouchListener(DEFAULT_STATE, this, fling))
        } catch (e: Exception) {

            recordException(e)
            Log.e(TAG, "setListeners : Caught exception: ${e.message}")
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
        fun zoomImage(widget: RTZoomImageView, deltaScale: Float, x: Float, y: Float) {
            try {
                val origScale = widget.currentScale
                widget.currentScale *= deltaScale

                var scaleFactor = deltaScale

                // Clamp, then recompute the factor so the matrix lands exactly on the limit: scale
                // 2.5 with delta 1.5 gives 3.75, clamped to 3, so the matrix is scaled by 3 / 2.5
                // = 1.2.
                if (widget.currentScale > 3f) {
                    widget.currentScale = 3f
                    scaleFactor = 3f / origScale
                } else if (widget.currentScale < 1f) {
                    widget.currentScale = 1f
                    scaleFactor = 1f / origScale
                }

                // When the scaled content fits inside the view in either direction, zoom around
                // the view centre; otherwise zoom around the gesture point.
                if ((widget.contentWidth * widget.currentScale <= widget.viewWidth) || (widget.contentHeight * widget.currentScale <= widget.viewHeight)) {
                    widget.imageMatrix?.postScale(
                        scaleFactor, scaleFactor,
                        widget.viewWidth.div(2).toFloat(),
                        widget.viewHeight.div(2).toFloat()
                    )
                } else {
                    widget.imageMatrix?.postScale(
                        scaleFactor, scaleFactor,
                        x, y
                    )
                }
                widget.fixTranslation()
            } catch (e: Exception) {

                recordException(e)
                Log.e(widget.TAG, "zoomImage : Caught exception: ${e.message}")
            }
        }

        fun clampTranslation(trans: Float, viewDim: Float, dim: Float): Float {
            var min: Float
            var max: Float

            // Content smaller than the view may sit anywhere inside it, range [0, viewDim - dim];
            // larger content must cover it, range [viewDim - dim, 0].
            if (dim <= viewDim) {
                min = 0f;
                max = viewDim - dim;
            } else {
                min = viewDim - dim;
                max = 0f;
            }

            // Returns the shift that brings trans back to the nearest bound, not the new position:
            // viewDim 1000, dim 1500, trans 100 gives range [-500, 0] and returns -100; a value in
            // range returns 0.
            if (trans < min) {
                return -trans + min
            } else if (trans > max) {
                return -trans + max
            }

            return 0f;
        }

        // Hands the exception to the crash reporter's background worker, if one is set up
        private fun recordException(e: Exception) {
            val holder: FirebaseCrashlytics? = AppContainer.getInstance().crashlytics
            if (holder != null) {
                holder.recordException(e)
            }
        }
    }

    fun fixTranslation() {
        try {
            imageMatrix?.getValues(matrixArguments)
            val transX = matrixArguments[Matrix.MTRANS_X]
            val transY = matrixArguments[Matrix.MTRANS_Y]

            // The bounds use the zoomed content size, so they widen as currentScale grows.
            val xFixTrans = clampTranslation(transX, viewWidth.toFloat(), contentWidth * currentScale)
            val yFixTrans = clampTranslation(transY, viewHeight.toFloat(), contentHeight * currentScale)

            if (xFixTrans != 0f || yFixTrans != 0f)
                imageMatrix?.postTranslate(xFixTrans, yFixTrans)
        } catch (e: Exception) {

            recordException(e)
            Log.e(TAG, "fixTrans : Caught exception: ${e.message}")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)

            // Skip when either size is zero, or when both dimensions equal the last stored height.
            if ((lastHeight == viewWidth && lastHeight == viewHeight) || viewWidth == 0 || viewHeight == 0)
                return

            // Remember the height of this measure pass
            lastHeight = viewHeight

            // Refitting only at zoom 1 keeps a measure pass from discarding the user's zoom.
            if (currentScale == 1f) {
                val data = drawable
                if (data != null) {
                    val intrinks = data
                    val intrinicWidth = intrinks.intrinsicWidth
                    val intrinicHeight = intrinks.intrinsicHeight

                    // A zero intrinsic size would divide by zero in the ratios below.
                    if (intrinicWidth == 0 || intrinicHeight == 0) return

                    // View 1080 x 1920 with a 2000 x 1000 image: ratios 0.54 and 1.92, fit 0.54,
                    // scaled size 1080 x 540, offsets 0 and 690.
                    val widthRatio = viewWidth.toFloat() / intrinicWidth.toFloat()
                    val heightRatio = viewHeight.toFloat() / intrinicHeight.toFloat()

                    //scale image
                    val fitScaleRatio = Math.min(widthRatio, heightRatio)
                    imageMatrix?.setScale(fitScaleRatio, fitScaleRatio)

                    //centering images
                    val curtScaledWidth = intrinicWidth * fitScaleRatio
                    val curtScaledHeight = intrinicHeight * fitScaleRatio
                    val xOffSetTrans = (viewWidth - curtScaledWidth) / 2f
                    val yOffSetTrans = (viewHeight - curtScaledHeight) / 2f
                    imageMatrix?.postTranslate(xOffSetTrans, yOffSetTrans)

                    // This equals the fitted image size, 1080 x 540 in the example above.
                    contentWidth = viewWidth - 2 * xOffSetTrans
                    contentHeight = viewHeight - 2 * yOffSetTrans
                    setImageMatrix(imageMatrix)
                } else return
            }
            // Runs on every accepted pass, also while zoomed, so a size change re-clamps the
            // current pan.
            fixTranslation()
        } catch (e: Exception) {

            recordException(e)
            Log.e(TAG, "onMeasure : Caught exception: ${e.message}")
        }
    }
}
