package com.prinorel.sytenor.booking.book_your_ride

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout manager whose e() check always returns false.
 */
class RTBookYourRideFragmentUpdateRentalAnimationClosure1x2x1(
    orientation: Int,
) : LinearLayoutManager(orientation) {
    override fun e(): Boolean {
        return false
    }
}
