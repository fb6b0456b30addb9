/*
 * Handles a tap on one filter label in TransactionFilterDialogFragment, with filterIndex choosing
 * the filter: 0 all transactions, 1 recharge, 2 trip deductions, and 3 or any other value refund.
 * Every branch runs the same steps in the same order. It logs an analytics click, hides all
 * markers, shows the chosen one and stores the filter string on the fragment. It then publishes
 * the string as a fragment result and dismisses.
 */
package app.transactions

import android.view.View
import android.widget.ImageView
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import app.transactions.TransactionFilterBinding

class FilterClickListener(
    private val fragment: TransactionFilterDialogFragment,
    private val binding: TransactionFilterBinding,
    private val filterIndex: Int
) : SafeClickListener() {

    override fun onSafeClick(v: View) {
        when (filterIndex) {
            0 -> {
                fragment.trackFragmentClick(
                    screenName = "TransactionFilterScreen",
                    action = "AllTransactionsFilterSelected"
                )
                // Hiding all four markers first leaves exactly one visible after the next line.
                fragment.resetFilterIcons()
                (binding.a as ImageView).showView()
                // Set before dismiss so the fragment's onDismiss saves this choice to preferences.
                fragment.selectedFilter = "all_transactions"
                TransactionFilterDialogFragment.notifySelectedFilter(fragment, "all_transactions")
                // Dismissing comes last, so the result has already been sent when onDismiss writes
                // the value.
                fragment.dismiss()
            }

            1 -> {
                fragment.trackFragmentClick(
                    screenName = "TransactionFilterScreen",
                    action = "RechargeFilterSelected"
                )
                fragment.resetFilterIcons()
                (binding.b as ImageView).showView()
                fragment.selectedFilter = "recharge"
                TransactionFilterDialogFragment.notifySelectedFilter(fragment, "recharge")
                fragment.dismiss()
            }

            2 -> {
                fragment.trackFragmentClick(
                    screenName = "TransactionFilterScreen",
                    action = "TripDeductionsFilterSelected"
                )
                fragment.resetFilterIcons()
                (binding.d as ImageView).showView()
                fragment.selectedFilter = "trip_deductions"
                TransactionFilterDialogFragment.notifySelectedFilter(fragment, "trip_deductions")
                fragment.dismiss()
            }

            else -> {
                fragment.trackFragmentClick(
                    screenName = "TransactionFilterScreen",
                    action = "RefundFilterSelected"
                )
                fragment.resetFilterIcons()
                (binding.c as ImageView).showView()
                fragment.selectedFilter = "refund"
                TransactionFilterDialogFragment.notifySelectedFilter(fragment, "refund")
                fragment.dismiss()
            }
        }
    }
}
