/*
 * Turns a rating bar's star drawables into tiled bitmap layers, so stars can come from any
 * drawable type and be spaced with extra padding. The constructor reads the padding attribute,
 * rebuilds progressDrawable through createRatingDrawable, and records the first bitmap it meets.
 * onMeasure then derives the width from that bitmap's width times the star count.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatRatingBar
import com.prinorel.sytenor.R

class RTRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatRatingBar(context, attrs, R.attr.ratingBarStyle) {

    /**
     * Set once, to the first bitmap reached during conversion, and never replaced. While it is
     * null, onMeasure keeps the default width.
     */
    private var firstBitmap: Bitmap? = null

    init {
        val rtRatingBar =
            context.obtainStyledAttributes(attrs, R.styleable.RTRatingBar)
        // First RTRatingBar attribute, defaulting to 2. It is added to the width of each
        // rasterized star.
        val innerPadding =
            rtRatingBar.getInt(0, 2)
        rtRatingBar.recycle()
        val drawable = createRatingDrawable(progressDrawable, false, innerPadding)
        this.progressDrawable = drawable as LayerDrawable
    }

    /**
     * Every corner gets a 5 px radius in both directions, which rounds the ends of the whole tiled
     * strip.
     */
    private fun getDrawableShape(): Shape {
        val radii =
            floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
        return RoundRectShape(radii, null, null)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (firstBitmap != null) {
            // One tile per star: a 26 px tile with five stars asks for 130 px. resolveSizeAndState
            // may reduce this to fit the width spec, and the measured height is kept.
            val w: Int = firstBitmap!!.width * numStars
            setMeasuredDimension(
                View.resolveSizeAndState(w, widthMeasureSpec, 0),
                measuredHeight
            )
        }
    }

    /**
     * Recurses until every leaf is a bitmap. Layer lists are rebuilt layer by layer, bitmaps
     * become shader-filled shapes, and any other drawable is rasterized first. isFillLayer is true
     * only beneath the progress and secondaryProgress layers.
     */
    fun createRatingDrawable(drawable: Drawable, isFillLayer: Boolean, paddingDp: Int): Drawable {
        if (drawable is LayerDrawable) {
            val d = drawable
            val n = d.numberOfLayers
            val drawables = arrayOfNulls<Drawable>(n)
            for (i in 0 until n) {
                val id = d.getId(i)
                drawables[i] = createRatingDrawable(
                    d.getDrawable(i),
                    id == android.R.id.progress ||
                            id == android.R.id.secondaryProgress, paddingDp
                )
            }
            // Every slot was filled in the loop, so requireNoNulls cannot fail. Ids are copied
            // across so the rating bar can still find its progress layers by id.
            val newLayerDrawable = LayerDrawable(drawables.requireNoNulls())
            for (i in 0 until n) {
                newLayerDrawable.setId(i, d.getId(i))
            }
            return newLayerDrawable
        } else if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap

            if (firstBitmap == null) {
                firstBitmap = bitmap
            }

            val sDrawable = ShapeDrawable(getDrawableShape())
            // REPEAT tiles the star along the width, so one bitmap draws every star. CLAMP repeats
            // the edge pixels vertically.
            val bitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            sDrawable.paint.shader = bitmapShader
            sDrawable.paint.colorFilter = drawable.paint.colorFilter
            // Progress layers are wrapped in a clip drawable; the background layer is returned as is.
            return if (isFillLayer) ClipDrawable(
                sDrawable,
                Gravity.START, ClipDrawable.HORIZONTAL
            ) else sDrawable
        } else {
            // The drawable needs a positive intrinsic size, or createBitmap throws. The padding is
            // added as raw pixels to the width only. For example, a 24 px star with padding 2
            // becomes a 26 px tile whose right 2 px stay transparent.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth + paddingDp,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return createRatingDrawable(
                BitmapDrawable(resources, bitmap),
                isFillLayer, paddingDp
            )
        }
    }

}
