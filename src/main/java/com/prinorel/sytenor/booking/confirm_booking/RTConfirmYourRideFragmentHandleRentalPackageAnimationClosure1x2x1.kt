package com.prinorel.sytenor.booking.confirm_booking

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout manager whose e() check always returns false.
 */
class RTConfirmYourRideFragmentHandleRentalPackageAnimationClosure1x2x1(
    orientation: Int,
) : LinearLayoutManager(orientation) {
    override fun e(): Boolean {
        return false
    }
}
