package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of layout/fragment_confirm.xml: the outstation review screen (trip dates and addresses, cab, fare
// breakdown and the payment / booking-for / coupon rows above the confirm button).
class FragmentConfirmBinding(val root: View) {
    val tvPickupDate: TextView = required(root, R.id.tv_pickup_date)
    val tvReturnDate: TextView = required(root, R.id.tv_return_date)
    val groupReturnOn: Group = required(root, R.id.group_return_on)
    val tvPickupAddress: TextView = required(root, R.id.tv_pickup_address)
    val tvDropOffAddress: TextView = required(root, R.id.tv_drop_off_address)
    val tvTripDetail: TextView = required(root, R.id.tv_trip_detail)
    val ivCabBackground: ImageView = required(root, R.id.iv_cab_background)
    val ivCabIcon: ImageView = required(root, R.id.iv_cab_icon)
    val tvCabType: TextView = required(root, R.id.tv_cab_type)
    val tvSeatCapacity: TextView = required(root, R.id.tv_seat_capacity)
    val tvDropOffDetails: TextView = required(root, R.id.tv_drop_off_details)
    val fareBinding = FareBinding(required(root, R.id.layout_fare))
    val paymentBinding = PaymentBinding(required(root, R.id.layout_payment))
    val bookingForBinding = BookingForBinding(required(root, R.id.layout_booking_for))
    val couponBinding = CouponBinding(required(root, R.id.layout_coupon))
    val buttonsBinding = ButtonsBinding(required(root, R.id.layout_buttons))

    class FareBinding(val root: View) {
        val tvBookingAmount: RTCurrencyTextView = required(root, R.id.tv_booking_amount)
        val tvValueTripFare: RTCurrencyTextView = required(root, R.id.tv_value_trip_fare)
        val tvValuesTaxes: RTCurrencyTextView = required(root, R.id.tv_values_taxes)
        val groupConvenienceFeeDetails: View = required(root, R.id.group_convenience_fee_details)
        val tvValueConvenienceFee: RTCurrencyTextView = required(root, R.id.tv_value_convenience_fee)
        val groupDiscountDetails: View = required(root, R.id.group_discount_details)
        val tvValueDiscount: RTCurrencyTextView = required(root, R.id.tv_value_discount)
        val groupParkingChargeDetails: View = required(root, R.id.group_parking_charge_details)
        val tvValueParkingCharges: RTCurrencyTextView = required(root, R.id.tv_value_parking_charges)
    }

    class PaymentBinding(val root: View) {
        val ivPaymentIcon: ImageView = required(root, R.id.iv_payment_icon)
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
        val confirmButton: RTMaterialButton = required(root, R.id.confirm_button)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConfirmBinding =
            bind(inflater.inflate(R.layout.fragment_confirm, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View): FragmentConfirmBinding = FragmentConfirmBinding(view)

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
