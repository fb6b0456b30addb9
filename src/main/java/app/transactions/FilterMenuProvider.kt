/*
 * Adds the transaction filter menu to the history screen's toolbar, and when its filter item is
 * picked it logs the click and opens the filter dialog.
 */
package app.transactions

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import app.analytics.trackFragmentClick
import com.prinorel.sytenor.R

class FilterMenuProvider(private val fragment: TransactionHistoryFragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_transaction_filter, menu)
    }
    
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                fragment.trackFragmentClick("TransactionHistoryScreen", "ActionFilterSelected")
                val manager = fragment.activity?.supportFragmentManager
                // Without an activity the dialog is skipped, yet the item still counts as handled.
                if (manager != null) {
                    val filterDialog = TransactionFilterDialogFragment()
                    filterDialog.show(manager, null)
                }
                // Returning true consumes the filter item, while other items return false so other
                // providers can handle them.
                true
            }
            else -> false
        }
    }
}
