package app.viewbinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/payment_mode.xml.
class PaymentModeBinding(
    val root: ConstraintLayout,
    val rbCash: RadioButton,
    val rbPaytm: RadioButton,
    val tvPaytmDescription: TextView,
    val tvPaytmBalance: TextView,
    val ivPaytmCashbackInfo: ImageView,
    val ivPaytmDelete: ImageView,
    val btnAddPaytm: Button,
    val btnPaytmAddMoney: Button,
    val groupBalanceInfo: Group,
    val groupAlert: Group,
    val tvAlertMessage: TextView,
    val rbCalvelor: RadioButton,
    val tvCalvelorDescription: TextView,
    val tvCalvelorBalance: TextView,
    val ivRwCashbackInfo: ImageView,
    val btnAddMoney: Button,
    val btnWithdrawMoney: Button,
    val btnTransactionHistory: Button
) {
    companion object {
        @JvmStatic
        fun bind(view: View): PaymentModeBinding {
            val rbCash = required<RadioButton>(view, R.id.rb_cash)
            val rbPaytm = required<RadioButton>(view, R.id.rb_paytm)
            val tvPaytmDescription = required<TextView>(view, R.id.tv_paytm_description)
            val tvPaytmBalance = required<TextView>(view, R.id.tv_paytm_balance)
            val ivPaytmCashbackInfo = required<ImageView>(view, R.id.iv_paytm_cashback_info)
            val ivPaytmDelete = required<ImageView>(view, R.id.iv_paytm_delete)
            val btnAddPaytm = required<Button>(view, R.id.btn_add_paytm)
            val btnPaytmAddMoney = required<Button>(view, R.id.btn_paytm_add_money)
            val groupBalanceInfo = required<Group>(view, R.id.group_balance_info)
            val groupAlert = required<Group>(view, R.id.group_alert)
            val tvAlertMessage = required<TextView>(view, R.id.tv_alert_message)
            val rbCalvelor = required<RadioButton>(view, R.id.rb_calvelor)
            val tvCalvelorDescription = required<TextView>(view, R.id.tv_calvelor_description)
            val tvCalvelorBalance = required<TextView>(view, R.id.tv_calvelor_balance)
            val ivRwCashbackInfo = required<ImageView>(view, R.id.iv_rw_cashback_info)
            val btnAddMoney = required<Button>(view, R.id.btn_add_money)
            val btnWithdrawMoney = required<Button>(view, R.id.btn_withdraw_money)
            val btnTransactionHistory = required<Button>(view, R.id.btn_transaction_history)
            return PaymentModeBinding(view as ConstraintLayout, rbCash, rbPaytm, tvPaytmDescription, tvPaytmBalance, ivPaytmCashbackInfo, ivPaytmDelete, btnAddPaytm, btnPaytmAddMoney, groupBalanceInfo, groupAlert, tvAlertMessage, rbCalvelor, tvCalvelorDescription, tvCalvelorBalance, ivRwCashbackInfo, btnAddMoney, btnWithdrawMoney, btnTransactionHistory)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
