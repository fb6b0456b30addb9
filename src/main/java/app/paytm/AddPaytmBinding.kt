package app.paytm

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// Binding of the link-Paytm form (layout/fragment_add_paytm.xml): the send button, the quick
// amount chips, the number field and the wallet balance; the fragment casts each to its widget.
class AddPaytmBinding(
    val root: ConstraintLayout,
    val button: View,
    val chipGroup: View,
    val editText: View,
    val tvWalletBalance: View
) {
    // The amount field, as the quick-amount chips' click handler names it.
    val amountInput: View get() = editText
}
