package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton

/** View binding of otp.xml: the title, the six one-digit code boxes, and the verify and resend buttons. */
class OtpBinding(
    val root: LinearLayout,
    val tvTitle: TextView,
    val etOtpOne: RTEditTextNew,
    val etOtpTwo: RTEditTextNew,
    val etOtpThree: RTEditTextNew,
    val etOtpFour: RTEditTextNew,
    val etOtpFive: RTEditTextNew,
    val etOtpSix: RTEditTextNew,
    val btnVerify: RTMaterialButton,
    val btnResendOtp: RTMaterialButton
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OtpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OtpBinding {
            val view = inflater.inflate(R.layout.otp, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): OtpBinding {
            val ids = intArrayOf(
                R.id.tv_title, R.id.et_otp_one, R.id.et_otp_two, R.id.et_otp_three, R.id.et_otp_four,
                R.id.et_otp_five, R.id.et_otp_six, R.id.btn_verify, R.id.btn_resend_otp
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return OtpBinding(
                view as LinearLayout, views[0] as TextView,
                views[1] as RTEditTextNew, views[2] as RTEditTextNew, views[3] as RTEditTextNew,
                views[4] as RTEditTextNew, views[5] as RTEditTextNew, views[6] as RTEditTextNew,
                views[7] as RTMaterialButton, views[8] as RTMaterialButton
            )
        }
    }
}
