package app.booking

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener as k0_2
import app.analytics.toBooleanOrFalse

class CabListTouchInterceptor(private val screen: NearByCabsFragment) : k0_2() {
    fun b(event: MotionEvent) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return (screen.getViewModel().pickupLiveData.value as Boolean?).toBooleanOrFalse()
    }
}
