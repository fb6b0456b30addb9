/*
 * Draws a ViewPager2 page indicator: a horizontal row of equal dots, plus one separate dot in the
 * selected colour added over them. The init block reads the styled attributes and builds both.
 * Assigning viewPager resizes the row to the adapter's item count, registers a
 * PageChangeDispatcher that receives this view, and rebuilds every child. dotOffset exposes the
 * half spacing used as each dot's start margin.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.prinorel.sytenor.R
import app.ui2.PageChangeDispatcher
import app.ui2.RoundRectView

/**
 * ViewPager Indicator
 *
 * Class to display dots to show the current position of ViewPager
 *
 * It list of dots laid using Orientation.HORIZONTAL
 *
 */

open class RTDotsIndicator (context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private var dotCount: Int
    private var dotSize: Int
    private var dotSpacing: Int
    private var dotColor: Int
    private var selectedColor: Int
    /**
     * Recreated by every buildDots and holds the row's dots in order.
     */
    lateinit var dots: ArrayList<RoundRectView>
    lateinit var selectedDot: RoundRectView

    init {
        gravity = Gravity.CENTER
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RTDotsIndicator)
        // The indexes follow the order of the attributes in the RTDotsIndicator styleable, and the
        // defaults apply when an attribute is absent.
        dotColor = typedArray.getColor(0, Color.LTGRAY)
        dotCount = typedArray.getInt(1, 5)
        selectedColor = typedArray.getColor(2, Color.RED)
        // getDimension returns pixels, so the 32f and 8f defaults are pixels too.
        dotSize = typedArray.getDimension(3, 32f).toInt()
        // The spacing is split into a start and an end margin, so neighbouring dots end up the
        // full spacing apart: the default 8 gives 4 on each side.
        dotSpacing = (typedArray.getDimension(4, 8f)/2).toInt()
        typedArray.recycle()
        buildDots()
        addSelectedDot()
    }

    fun addSelectedDot(){
        val params = LayoutParams(dotSize, dotSize)
        params.marginStart = dotSpacing
        params.marginEnd = dotSpacing
        // Added after the row, so it is the last child and draws above the dots.
        addView(selectedDot,params)
    }

    fun buildDots(){
        dots = ArrayList()
        // Creating the selected dot
        selectedDot = RoundRectView(context)
        selectedDot.color = selectedColor
        selectedDot.width = dotSize
        selectedDot.height = dotSize

        // creating a linear layout to accommodate the dots in layout
        val parent = LinearLayout(context)
        parent.orientation = LinearLayout.HORIZONTAL

        val params = LayoutParams(dotSize, dotSize)
        params.marginStart = dotSpacing
        params.marginEnd = dotSpacing
        this.dots.clear()
        for (i in 0 until dotCount) {
            val dot = RoundRectView(context)
            dot.color = dotColor
            dot.width = dotSize
            dot.height = dotSize
            dots.add(dot)
            parent.addView(dots[i],params)
        }
        // The row is added with default layout params.
        addView(parent)
    }

    private var pageChangeCallback: PageChangeDispatcher? = null

    var viewPager: ViewPager2? = null
        set(viewPager) {
            // Unregisters the old callback from the previous pager, so that pager no longer
            // reports to this indicator.
            pageChangeCallback?.let { field?.unregisterOnPageChangeCallback(it) }
            field = viewPager
            if (viewPager?.adapter == null) {
                // Also thrown for a null pager; by then the field is already assigned and the old
                // callback has been removed.
                throw NullPointerException("No adapter ViewPager attached!")
            } else {
                // For example, an adapter with 3 items gives a row of 3 dots.
                dotCount = viewPager.adapter?.itemCount ?: 0
                var pageChangeCallback = PageChangeDispatcher(this, 0)
                viewPager.registerOnPageChangeCallback(pageChangeCallback)
                this.pageChangeCallback = pageChangeCallback
                if(this.viewPager != null){
                    // Clears the old row and selected dot first; without this, each assignment
                    // would stack another row.
                    removeAllViews()
                    buildDots()
                    addSelectedDot()
                }
            }
        }

    /** The selected dot sits at its start margin; it is moved over a dot by the difference. */
    val dotOffset: Float get() = dotSpacing.toFloat()

    /**
     * The rename is needed because the viewPager property's setter already has the JVM name
     * setViewPager.
     */
    @JvmName("attachViewPager")
    fun setViewPager(pager: ViewPager2) {
        viewPager = pager
    }

}
