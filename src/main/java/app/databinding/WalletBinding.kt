package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/wallet.xml.
class WalletBinding(
    val root: ConstraintLayout,
    val walletViews: WalletViewsBinding,
    val tvActions: TextView,
    val clRechargeWallet: ConstraintLayout,
    val clTransactionHistory: ConstraintLayout,
    val clRemoveWallet: ConstraintLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WalletBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): WalletBinding {
            val view = inflater.inflate(R.layout.wallet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): WalletBinding {
            val walletViews = WalletViewsBinding.bind(required<View>(view, R.id.wallet_views))
            val tvActions = required<TextView>(view, R.id.tv_actions)
            val clRechargeWallet = required<ConstraintLayout>(view, R.id.cl_recharge_wallet)
            val clTransactionHistory = required<ConstraintLayout>(view, R.id.cl_transaction_history)
            val clRemoveWallet = required<ConstraintLayout>(view, R.id.cl_remove_wallet)
            return WalletBinding(view as ConstraintLayout, walletViews, tvActions, clRechargeWallet, clTransactionHistory, clRemoveWallet)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
