package app.transactions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// Binding of the transaction filter popup (layout/dialog_transaction_filter.xml): a to d are the
// tick icons of all, recharge, refund and trip deductions, e to h their labels.
class TransactionFilterBinding(
    val root: ConstraintLayout,
    val a: View,
    val b: View,
    val c: View,
    val d: View,
    val e: View,
    val f: View,
    val g: View,
    val h: View
)
