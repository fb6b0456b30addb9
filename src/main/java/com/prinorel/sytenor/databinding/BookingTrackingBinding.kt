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
    /** The notes group's controls: a text note and a voice note for the driver. */
    val tvAddTextNote: TextView get() = rootView.findViewById(R.id.advanced_cab_tracking_text_13)
    val tvAddVoiceNote: TextView get() = rootView.findViewById(R.id.advanced_cab_tracking_text_19)
    /** The SOS group's control: alerts the rider's emergency contact and support during the trip. */
    val sosCall: View get() = rootView.findViewById(R.id.sos_call)

    /** Sheet views the booking's details are shown in (CabTrackingCallback kind 6), by the order of their ids. */
    val clBookingFor: ConstraintLayout get() = advancedCabTrackingLayout2
    val clDropOffEdit: ConstraintLayout get() = advancedCabTrackingLayout3
    val clNotes: ConstraintLayout get() = advancedCabTrackingLayout5
    val clPartialPaymentLowBalance: ConstraintLayout get() = advancedCabTrackingLayout7
    val groupBookingCancel: Group get() = advancedCabTrackingGroup1
    val groupBookingDetailDropOffVisibility: Group get() = advancedCabTrackingGroup2
    val groupBookingDetailStopVisibility: Group get() = advancedCabTrackingGroup3
    val groupBookingNotes: Group get() = advancedCabTrackingGroup4
    val groupCallSos: Group get() = advancedCabTrackingGroup5
    val groupChangePayment: Group get() = advancedCabTrackingGroup6
    val groupRideSupport: Group get() = advancedCabTrackingGroup7
    val groupShareDetails: Group get() = advancedCabTrackingGroup8
    val tvBookingFor: TextView get() = advancedCabTrackingText3
    val tvCabModel: TextView get() = advancedCabTrackingText4
    val tvCabRegistration: TextView get() = advancedCabTrackingText5
    val tvDriverName: TextView get() = advancedCabTrackingText8
    val tvDropOffAddress: TextView get() = ratingSecondText
    val tvFareDetails: TextView get() = advancedCabTrackingText11
    val tvNotesText: TextView get() = advancedCabTrackingText12
    val tvPartialPaymentLowBalance: TextView get() = advancedCabTrackingText16
    val tvPaymentMode: TextView get() = advancedCabTrackingText17
    val tvPickupAddress: TextView get() = advancedCabTrackingText21
    val tvStopAddress: TextView get() = advancedCabTrackingText22
    val ivPaymentIcon: ImageView get() = rootView.findViewById(R.id.iv_payment_icon)

    /** Names the sheet listeners read: the sheet itself, its peek part and its root. */
    val pinView: ConstraintLayout get() = clAdvancedCabTracking
    val bottomSheetView: ConstraintLayout get() = clPeekLayout
    val rootLayout: ConstraintLayout get() = rootView
}
