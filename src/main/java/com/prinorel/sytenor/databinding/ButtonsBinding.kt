package com.prinorel.sytenor.databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of the tracking screen (layout/view_booking_confirmation.xml) around its bottom sheet, in the order
 * RTAdvancedCabTrackingFragment hands them in: the sheet's binding, the pre-assign card, the OTP card and the
 * drag indicator.
 */
class ButtonsBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val bottomLayoutAdvancedCabTrackingDetail: BookingTrackingBinding,
    @JvmField val clPreAssignDetails: ConstraintLayout,
    @JvmField val cvOtpDetails: CardView,
    @JvmField val flDragIndicator: FrameLayout,
    @JvmField val tvPreAssignDetails: TextView,
    @JvmField val advancedCabTrackingText15: TextView,
    @JvmField val advancedCabTrackingText18: TextView
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    /** The OTP card's label and value. */
    val tvOtpLabel: TextView get() = advancedCabTrackingText15
    val tvOtpValue: TextView get() = advancedCabTrackingText18

    /** The drag indicator's circle, hidden when its animation ends. */
    val flRoundedCircle: FrameLayout get() = flDragIndicator
}
