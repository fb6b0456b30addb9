package app.transactions

import android.view.View

// Binding of a statement row (layout/list_item_transaction.xml): a is the row's card (its root),
// b the card again, c the failed icon, d the logo, e the amount, f the id, g the time, h the type.
class StatementItemBinding(
    val a: View,
    val b: View,
    val c: View,
    val d: View,
    val e: View,
    val f: View,
    val g: View,
    val h: View
)
