package app.databinding

import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of a screen layout: the screen finds the views and hands them in.
class ButtonsBinding(
    val root: ConstraintLayout,
    val submitButton: RTMaterialButton,
    val cancelButton: RTMaterialButton,
    val rootLayout: ConstraintLayout,
    val mobileNumberInput: EditText,
    val otpNumberInput: EditText,
    val subtitleText: TextView,
    val titleText: TextView
) {
    /** In the OTP step the submit button (cancel, then resend) resends the code (its countdown is BookingCountdownTimer kind 3). */
    val btnResend: RTMaterialButton get() = submitButton
}
