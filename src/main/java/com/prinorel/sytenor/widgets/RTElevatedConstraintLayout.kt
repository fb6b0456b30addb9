/*
 * Gives a constraint layout a background made of a white shape with rounded top corners and a gray
 * shadow, pushed down inside the view. Every value is read from resources once, in the
 * constructor. The shape sits in a one-layer LayerDrawable so it can be inset from the top.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.R

class RTElevatedConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        val offset = context.resources.getDimension(R.dimen.rtElevationSize)
        val standardRadiusPx =
            context.resources.getDimension(R.dimen.standardRadiusPx).toInt()
        val colorBorder = ContextCompat.getColor(context, R.color.gray_cardview)
        val colorShadow = ContextCompat.getColor(context, R.color.white)

        // RoundRectShape takes x/y radius pairs clockwise from the top-left. The first four
        // entries round the two top corners by the elevation size, and the last four leave the
        // bottom corners square.
        val cornerSize4Px = floatArrayOf(
            offset,
            offset,
            offset,
            offset,
            0f,
            0f,
            0f,
            0f
        )

        val paint = Paint().apply {
            style = Paint.Style.FILL
            setShadowLayer(offset, 0f, 0f, 0)
        }

        // Keeps the view's existing padding and adds twice the standard radius on top, the same
        // amount as the layer inset set below.
        val padding =
            Rect(paddingStart, paddingTop + standardRadiusPx * 2, paddingEnd, paddingBottom)

        // Integer division happens before the conversion to float. For example, a radius of 10 px
        // gives -10 / 3 = -3, so the shadow is drawn 3 px above the shape.
        val offsetShadow =
            (standardRadiusPx * (-1) / 3).toFloat()

        val drawable = ShapeDrawable().apply {
            setPadding(padding)
            this.paint.color = colorShadow
            // The blur is a third of the elevation size and uses the border color, while the fill
            // itself stays white.
            this.paint.setShadowLayer(offset / 3f, 0f, offsetShadow, colorBorder)
            shape = RoundRectShape(cornerSize4Px, null, null)
        }

        this.background = LayerDrawable(arrayOf<Drawable>(drawable)).apply {
            setLayerInset(0, 0, standardRadiusPx * 2, 0, 0)
        }
    }

}
