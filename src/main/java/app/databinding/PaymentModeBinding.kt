package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTCurrencyTextView

// View binding of layout/dialog_payment_result.xml.
class PaymentModeBinding(
    val root: ConstraintLayout,
    val ivPaymentResult: ImageView,
    val tvPaymentMessage: TextView,
    val llWalletType: LinearLayout,
    val ivWalletType: ImageView,
    val tvWalletType: TextView,
    val tvTotalFare: RTCurrencyTextView,
    val tvRideFare: TextView,
    val clPartialPayment: ConstraintLayout,
    val tvTotalFarePartial: RTCurrencyTextView,
    val tvDeductedFrom: TextView,
    val tvOnlineAmount: TextView,
    val tvFinalFare: RTCurrencyTextView,
    val tvPartialPaymentDescription: TextView,
    val clMakeUpiPayment: ConstraintLayout,
    val timerText: TextView,
    val btnPayByCash: Button,
    val tvTimeoutDescription: TextView,
    val btnRateTrip: Button,
    val btnClose: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentModeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): PaymentModeBinding {
            val view = inflater.inflate(R.layout.dialog_payment_result, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PaymentModeBinding {
            val ivPaymentResult = required<ImageView>(view, R.id.iv_payment_result)
            val tvPaymentMessage = required<TextView>(view, R.id.tv_payment_message)
            val llWalletType = required<LinearLayout>(view, R.id.ll_wallet_type)
            val ivWalletType = required<ImageView>(view, R.id.iv_wallet_type)
            val tvWalletType = required<TextView>(view, R.id.tv_wallet_type)
            val tvTotalFare = required<RTCurrencyTextView>(view, R.id.tv_total_fare)
            val tvRideFare = required<TextView>(view, R.id.tv_ride_fare)
            val clPartialPayment = required<ConstraintLayout>(view, R.id.cl_partial_payment)
            val tvTotalFarePartial = required<RTCurrencyTextView>(view, R.id.tv_total_fare_partial)
            val tvDeductedFrom = required<TextView>(view, R.id.tv_deducted_from)
            val tvOnlineAmount = required<TextView>(view, R.id.tv_online_amount)
            val tvFinalFare = required<RTCurrencyTextView>(view, R.id.tv_final_fare)
            val tvPartialPaymentDescription = required<TextView>(view, R.id.tv_partial_payment_description)
            val clMakeUpiPayment = required<ConstraintLayout>(view, R.id.cl_make_upi_payment)
            val timerText = required<TextView>(view, R.id.timer_text)
            val btnPayByCash = required<Button>(view, R.id.btn_pay_by_cash)
            val tvTimeoutDescription = required<TextView>(view, R.id.tv_timeout_description)
            val btnRateTrip = required<Button>(view, R.id.btn_rate_trip)
            val btnClose = required<ImageView>(view, R.id.btn_close)
            return PaymentModeBinding(view as ConstraintLayout, ivPaymentResult, tvPaymentMessage, llWalletType, ivWalletType, tvWalletType, tvTotalFare, tvRideFare, clPartialPayment, tvTotalFarePartial, tvDeductedFrom, tvOnlineAmount, tvFinalFare, tvPartialPaymentDescription, clMakeUpiPayment, timerText, btnPayByCash, tvTimeoutDescription, btnRateTrip, btnClose)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
