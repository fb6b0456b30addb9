package app.transactions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// Binding of a date header row of the statement list (layout/item_transaction.xml).
class HeaderBinding(val kind: Int, val root: ConstraintLayout, val childView: View)
