package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/wallet_views.xml.
class WalletViewsBinding(
    val root: ConstraintLayout,
    val ivWalletIcon: ImageView,
    val tvWalletType: TextView,
    val tvWalletBalance: TextView,
    val ivInfo: ImageView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): WalletViewsBinding {
            val ivWalletIcon = required<ImageView>(view, R.id.iv_wallet_icon)
            val tvWalletType = required<TextView>(view, R.id.tv_wallet_type)
            val tvWalletBalance = required<TextView>(view, R.id.tv_wallet_balance)
            val ivInfo = required<ImageView>(view, R.id.iv_info)
            return WalletViewsBinding(view as ConstraintLayout, ivWalletIcon, tvWalletType, tvWalletBalance, ivInfo)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
