package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of a screen layout: the screen finds the views and hands them in.
class RechargeWalletBinding(
    val root: ConstraintLayout,
    val actionButton: RTMaterialButton,
    val rootLayout: ConstraintLayout,
    val etEnterAmount: EditText,
    val ivIcon: ImageView,
    val optionLayout: LinearLayoutCompat,
    val firstAmount: RTCurrencyTextView,
    val secondAmount: RTCurrencyTextView,
    val thirdAmount: RTCurrencyTextView,
    val fourthAmount: RTCurrencyTextView
) : TextBinding {
    override val editText: View get() = etEnterAmount
}
