package app.calvelor.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.ChipGroup
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditText

// View binding of layout/fragment_withdraw_amount.xml.
class WithdrawAmountBinding(
    val root: ConstraintLayout,
    val tvAvailableBalance: TextView,
    val tvTitle: TextView,
    val chipGroup: ChipGroup,
    val etAmount: RTEditText,
    val tvAmountCharge: TextView,
    val btnNext: Button
) {
    companion object {
        @JvmStatic
        fun bind(view: View): WithdrawAmountBinding {
            val tvAvailableBalance = required<TextView>(view, R.id.tv_available_balance)
            val tvTitle = required<TextView>(view, R.id.tv_title)
            val chipGroup = required<ChipGroup>(view, R.id.chip_group)
            val etAmount = required<RTEditText>(view, R.id.et_amount)
            val tvAmountCharge = required<TextView>(view, R.id.tv_amount_charge)
            val btnNext = required<Button>(view, R.id.btn_next)
            return WithdrawAmountBinding(view as ConstraintLayout, tvAvailableBalance, tvTitle, chipGroup, etAmount, tvAmountCharge, btnNext)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
