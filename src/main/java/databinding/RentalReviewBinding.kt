package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of layout/rental_review.xml: the rental review screen (cab, package, timing, fare summary and
// the payment / booking-for / coupon rows above the confirm button).
class RentalReviewBinding(val root: View) {
    val tvTitle: TextView = required(root, R.id.tv_title)
    val tvCabType: TextView = required(root, R.id.tv_cab_type)
    val ivCabIcon: ImageView = required(root, R.id.iv_cab_icon)
    val tvSeatCapacity: TextView = required(root, R.id.tv_seat_capacity)
    val tvDescription: TextView = required(root, R.id.tv_description)
    val tvTimingInfo: TextView = required(root, R.id.tv_timing_info)
    val summaryBinding = SummaryBinding(required(root, R.id.layout_summary))
    val paymentBinding = PaymentBinding(required(root, R.id.layout_payment))
    val bookingForBinding = BookingForBinding(required(root, R.id.layout_booking_for))
    val couponBinding = CouponBinding(required(root, R.id.layout_coupon))
    val buttonsBinding = ButtonsBinding(required(root, R.id.layout_buttons))

    class SummaryBinding(val root: View) {
        val tvBookingAmount: RTCurrencyTextView = required(root, R.id.tv_booking_amount)
        val tvDescription1: TextView = required(root, R.id.tv_description1)
        val tvDescription2: TextView = required(root, R.id.tv_description2)
        val tvDescription3: TextView = required(root, R.id.tv_description3)
        val tvValueBaseFare: RTCurrencyTextView = required(root, R.id.tv_value_base_fare)
        val tvValueTaxes: RTCurrencyTextView = required(root, R.id.tv_value_taxes)
        val tvValueAdditionalFarePerMin: RTCurrencyTextView = required(root, R.id.tv_value_additional_fare_per_min)
        val tvValueAdditionalFarePerKm: RTCurrencyTextView = required(root, R.id.tv_value_additional_fare_per_km)
        val groupConvenienceFeeDetails: View = required(root, R.id.group_convenience_fee_details)
        val tvValueConvenienceFee: RTCurrencyTextView = required(root, R.id.tv_value_convenience_fee)
        val groupDiscountDetails: View = required(root, R.id.group_discount_details)
        val tvValueDiscount: RTCurrencyTextView = required(root, R.id.tv_value_discount)
        val groupParkingChargeDetails: View = required(root, R.id.group_parking_charge_details)
        val tvValueParkingCharges: RTCurrencyTextView = required(root, R.id.tv_value_parking_charges)
    }

    class PaymentBinding(val root: View) {
        val ivPaymentMode: ImageView = required(root, R.id.iv_payment_mode)
        val tvPaymentMode: TextView = required(root, R.id.tv_payment_mode)
        val tvLowBalanceTitle: TextView = required(root, R.id.tv_low_balance_title)
    }

    class BookingForBinding(val root: View) {
        val tvBookingForLabel: TextView = required(root, R.id.tv_booking_for_label)
        val tvBookingFor: TextView = required(root, R.id.tv_booking_for)
    }

    class CouponBinding(val root: View) {
        val ivApplyCoupons: ImageView = required(root, R.id.iv_apply_coupons)
        val tvApplyCoupons: TextView = required(root, R.id.tv_apply_coupons)
    }

    class ButtonsBinding(val root: View) {
        val vwTopMargin: View = required(root, R.id.vw_top_margin)
        val tvPayRemainingAmount: TextView = required(root, R.id.tv_pay_remaining_amount)
        val clElevatedConfirmBookingButton: View = required(root, R.id.cl_elevated_confirm_booking_button)
        val btnConfirm: RTMaterialButton = required(root, R.id.btn_confirm)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RentalReviewBinding =
            bind(inflater.inflate(R.layout.rental_review, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View): RentalReviewBinding = RentalReviewBinding(view)

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
