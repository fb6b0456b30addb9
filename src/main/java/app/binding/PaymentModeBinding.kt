package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.R

// View binding of layout/payment_mode_selection.xml.
class PaymentModeBinding(
    val root: ConstraintLayout,
    val alertCloseImage: ImageView,
    val tvPaymentModeDescription: TextView,
    val paymentOptionsContainer: ConstraintLayout,
    val cashCheckbox: CheckBox,
    val upi: ConstraintLayout,
    val clUpiPayment: ConstraintLayout,
    val upiCheckbox: CheckBox,
    val paytm: ConstraintLayout,
    val clPaytm: ConstraintLayout,
    val paytmCheckbox: CheckBox,
    val tvPaytmStatus: TextView,
    val clPaytmDotAnimation: ConstraintLayout,
    val paytmDotAnimation: LottieAnimationView,
    val moneyDropContainer: ConstraintLayout,
    val calveLorCheckbox: CheckBox,
    val tvCalvelorStatus: TextView,
    val clCalveLorDotAnimation: ConstraintLayout,
    val calveLorDotAnimation: LottieAnimationView,
    val clElevatedPaymentModeButton: ConstraintLayout,
    val tvPaymentLowBalanceDesc: TextView,
    val alertButtonOk: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentModeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): PaymentModeBinding {
            val view = inflater.inflate(R.layout.payment_mode_selection, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PaymentModeBinding {
            val alertCloseImage = required<ImageView>(view, R.id.alert_close_image)
            val tvPaymentModeDescription = required<TextView>(view, R.id.tv_payment_mode_description)
            val paymentOptionsContainer = required<ConstraintLayout>(view, R.id.payment_options_container)
            val cashCheckbox = required<CheckBox>(view, R.id.cash_checkbox)
            val upi = required<ConstraintLayout>(view, R.id.upi)
            val clUpiPayment = required<ConstraintLayout>(view, R.id.cl_upi_payment)
            val upiCheckbox = required<CheckBox>(view, R.id.upi_checkbox)
            val paytm = required<ConstraintLayout>(view, R.id.paytm)
            val clPaytm = required<ConstraintLayout>(view, R.id.cl_paytm)
            val paytmCheckbox = required<CheckBox>(view, R.id.paytm_checkbox)
            val tvPaytmStatus = required<TextView>(view, R.id.tv_paytm_status)
            val clPaytmDotAnimation = required<ConstraintLayout>(view, R.id.cl_paytm_dot_animation)
            val paytmDotAnimation = required<LottieAnimationView>(view, R.id.paytm_dot_animation)
            val moneyDropContainer = required<ConstraintLayout>(view, R.id.money_drop_container)
            val calveLorCheckbox = required<CheckBox>(view, R.id.calve_lor_checkbox)
            val tvCalvelorStatus = required<TextView>(view, R.id.tv_calvelor_status)
            val clCalveLorDotAnimation = required<ConstraintLayout>(view, R.id.cl_calve_lor_dot_animation)
            val calveLorDotAnimation = required<LottieAnimationView>(view, R.id.calve_lor_dot_animation)
            val clElevatedPaymentModeButton = required<ConstraintLayout>(view, R.id.cl_elevated_payment_mode_button)
            val tvPaymentLowBalanceDesc = required<TextView>(view, R.id.tv_payment_low_balance_desc)
            val alertButtonOk = required<Button>(view, R.id.alert_button_ok)
            return PaymentModeBinding(view as ConstraintLayout, alertCloseImage, tvPaymentModeDescription, paymentOptionsContainer, cashCheckbox, upi, clUpiPayment, upiCheckbox, paytm, clPaytm, paytmCheckbox, tvPaytmStatus, clPaytmDotAnimation, paytmDotAnimation, moneyDropContainer, calveLorCheckbox, tvCalvelorStatus, clCalveLorDotAnimation, calveLorDotAnimation, clElevatedPaymentModeButton, tvPaymentLowBalanceDesc, alertButtonOk)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
