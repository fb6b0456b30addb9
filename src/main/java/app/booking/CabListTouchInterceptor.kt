/*
 * Touch listener that makes the cab list intercept every touch while toBooleanOrFalse of
 * pickupLiveData's value is true, and lets touches through otherwise.
 */
package app.booking

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.analytics.toBooleanOrFalse

class CabListTouchInterceptor(private val screen: NearByCabsFragment) : RecyclerView.SimpleOnItemTouchListener() {
    fun b(event: MotionEvent) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return (screen.getViewModel().pickupLiveData.value as Boolean?).toBooleanOrFalse()
    }
}
