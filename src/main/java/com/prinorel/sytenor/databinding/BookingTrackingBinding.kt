package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTImageView

/**
 * Views of the tracking screen's bottom sheet (the ConstraintLayout `tv_header` of
 * layout/view_booking_confirmation.xml), in the order RTAdvancedCabTrackingFragment hands them in.
 * Views the screen does not name keep the names of their ids.
 */
class BookingTrackingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val clAdvancedCabTracking: ConstraintLayout,
    @JvmField val advancedCabTrackingLayout2: ConstraintLayout,
    @JvmField val advancedCabTrackingLayout3: ConstraintLayout,
    @JvmField val advancedCabTrackingLayout5: ConstraintLayout,
    @JvmField val advancedCabTrackingLayout7: ConstraintLayout,
    @JvmField val advancedCabTrackingLayout8: ConstraintLayout,
    @JvmField val clPeekLayout: ConstraintLayout,
    @JvmField val cvContactDriver: CardView,
    @JvmField val advancedCabTrackingGroup1: Group,
    @JvmField val advancedCabTrackingGroup2: Group,
    @JvmField val advancedCabTrackingGroup3: Group,
    @JvmField val advancedCabTrackingGroup4: Group,
    @JvmField val advancedCabTrackingGroup5: Group,
    @JvmField val advancedCabTrackingGroup6: Group,
    @JvmField val advancedCabTrackingGroup7: Group,
    @JvmField val advancedCabTrackingGroup8: Group,
    @JvmField val ivMessage: ImageView,
    @JvmField val ivDriverPhoto: RTImageView,
    @JvmField val ivShareBookingDetails: ImageView,
    @JvmField val ivVoiceNotesPause: ImageView,
    @JvmField val ivVoiceNotesPlay: ImageView,
    @JvmField val nsvBookingDetails: NestedScrollView,
    @JvmField val pbAudioPlay: ProgressBar,
    @JvmField val tvCabStatusMessage: TextView,
    @JvmField val advancedCabTrackingText3: TextView,
    @JvmField val advancedCabTrackingText4: TextView,
    @JvmField val advancedCabTrackingText5: TextView,
    @JvmField val advancedCabTrackingText8: TextView,
    @JvmField val ratingSecondText: TextView,
    @JvmField val advancedCabTrackingText11: TextView,
    @JvmField val advancedCabTrackingText12: TextView,
    @JvmField val advancedCabTrackingText16: TextView,
    @JvmField val advancedCabTrackingText17: TextView,
    @JvmField val advancedCabTrackingText21: TextView,
    @JvmField val advancedCabTrackingText22: TextView,
    @JvmField val advancedCabTrackingView1: View,
    @JvmField val advancedCabTrackingView2: View,
    @JvmField val advancedCabTrackingView3: View,
    @JvmField val dividerView: View,
    @JvmField val touchListener: View,
    @JvmField val advancedCabTrackingView5: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** Sheet views the screen looks up but does not hand in. */
    val imgClose: ImageView get() = rootView.findViewById(R.id.advanced_cab_tracking_image_1)
    val ivBackPage: ImageView get() = rootView.findViewById(R.id.advanced_cab_tracking_image_2)
    val ivCancelRide: ImageView get() = rootView.findViewById(R.id.advanced_cab_tracking_image_3)
    val ivDials: ImageView get() = rootView.findViewById(R.id.advanced_cab_tracking_image_4)
    val ivShareEta: ImageView get() = rootView.findViewById(R.id.iv_share_eta)

    /** Names the sheet listeners read: the sheet itself, its peek part and its root. */
    val pinView: ConstraintLayout get() = clAdvancedCabTracking
    val bottomSheetView: ConstraintLayout get() = clPeekLayout
    val rootLayout: ConstraintLayout get() = rootView
}
