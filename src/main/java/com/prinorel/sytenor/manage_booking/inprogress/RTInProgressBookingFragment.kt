package com.prinorel.sytenor.manage_booking.inprogress

import android.content.Context
import androidx.fragment.app.Fragment
import bookinglayouts.InProgressBookingBinding
import inprogress.InProgressBookingViewModel

/**
 * The in-progress booking details as BookingUiLambda case 3 (its booking observer) uses them; the
 * screen itself is not in this tree (the manage-booking screen shows app.booking.tracking.CabTrackingFragment).
 */
interface RTInProgressBookingFragment {
    val binding: InProgressBookingBinding?
    fun getViewModel(): InProgressBookingViewModel
    fun onBookingCompleted(bookingId: Int?, bookingStatus: String?)
    fun updateStatusViews(bookingStatus: String?)
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int)
    fun requireContext(): Context
    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
}
