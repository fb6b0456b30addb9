/*
 * Custom View that fills one rounded rectangle in color, sized by its own width and height fields
 * (32 by 32 pixels by default) rather than by layout. The Paint and RectF are reused, and the
 * getters refresh them from the fields on every draw.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class RoundRectView(context: Context?) : View(context) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaint: Paint
        get() {
            paint.color = color
            return paint
        }

    private val rect = RectF()

    private val mRectF: RectF
        get() {
            rect.left = 0f
            rect.top = 0f
            rect.right = 0f + width
            rect.bottom = 0f + height
            return rect
        }

    /**
     * The setters of these fields call neither invalidate nor requestLayout, so new values show
     * only on the next draw or measure pass.
     */
    internal var color = Color.LTGRAY

    internal var width = 32

    internal var height = 32

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Corner radii equal the full width and height, e.g. 32 and 32 at the default size.
        canvas.drawRoundRect(mRectF, width.toFloat(), height.toFloat(), mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the size super.onMeasure chose, so the view measures width by height pixels
        // whatever specs the parent passes.
        setMeasuredDimension(width, height)
    }
}
