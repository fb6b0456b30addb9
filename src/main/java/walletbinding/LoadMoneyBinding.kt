package walletbinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.ToolbarBinding
import com.google.android.material.chip.ChipGroup
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of a screen layout: the screen finds the views and hands them in.
class LoadMoneyBinding(
    val root: ConstraintLayout,
    val addMoneyBtn: RTMaterialButton,
    val chipGroup: ChipGroup,
    val addMoneyEditText: RTEditText,
    val includeToolbar: ToolbarBinding,
    val tvTransactionNote: TextView,
    val addMoneyAmount: RTCurrencyTextView
) {
    // The amount field, as the quick-amount chips' click handler names it.
    val amountInput: View get() = addMoneyEditText
}
