package databinding

import android.view.View
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/fragment_bank_list.xml.
class PagerHolder(
    val root: ConstraintLayout,
    val rvBankAccounts: RecyclerView,
    val btnAddBank: ExtendedFloatingActionButton,
    val groupBankEmptyView: Group
) {
    companion object {
        @JvmStatic
        fun bind(view: View): PagerHolder {
            val rvBankAccounts = required<RecyclerView>(view, R.id.rv_bank_accounts)
            val btnAddBank = required<ExtendedFloatingActionButton>(view, R.id.btn_add_bank)
            val groupBankEmptyView = required<Group>(view, R.id.group_bank_empty_view)
            return PagerHolder(view as ConstraintLayout, rvBankAccounts, btnAddBank, groupBankEmptyView)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
