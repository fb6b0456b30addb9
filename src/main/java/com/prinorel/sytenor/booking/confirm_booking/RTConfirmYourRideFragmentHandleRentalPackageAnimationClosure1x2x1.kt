/*
 * Only horizontal scrolling is refused. Vertical scrolling keeps LinearLayoutManager's behaviour,
 * so with a vertical orientation this acts as a plain list.
 */
package com.prinorel.sytenor.booking.confirm_booking

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout manager that never scrolls horizontally.
 */
class RTConfirmYourRideFragmentHandleRentalPackageAnimationClosure1x2x1(
    orientation: Int,
) : LinearLayoutManager(null, orientation, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
