package app.calvelor.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/fragment_refund_amount.xml.
class ButtonsBinding(
    val root: ConstraintLayout,
    val tvBankNameTitle: TextView,
    val tvAccountNumber: TextView,
    val tvAmount: TextView,
    val tvServiceCharge: TextView,
    val tvTotalAmount: TextView,
    val btnConfirm: Button,
    val btnCancel: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ButtonsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ButtonsBinding {
            val view = inflater.inflate(R.layout.fragment_refund_amount, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ButtonsBinding {
            val tvBankNameTitle = required<TextView>(view, R.id.tv_bank_name_title)
            val tvAccountNumber = required<TextView>(view, R.id.tv_account_number)
            val tvAmount = required<TextView>(view, R.id.tv_amount)
            val tvServiceCharge = required<TextView>(view, R.id.tv_service_charge)
            val tvTotalAmount = required<TextView>(view, R.id.tv_total_amount)
            val btnConfirm = required<Button>(view, R.id.btn_confirm)
            val btnCancel = required<Button>(view, R.id.btn_cancel)
            return ButtonsBinding(view as ConstraintLayout, tvBankNameTitle, tvAccountNumber, tvAmount, tvServiceCharge, tvTotalAmount, btnConfirm, btnCancel)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
