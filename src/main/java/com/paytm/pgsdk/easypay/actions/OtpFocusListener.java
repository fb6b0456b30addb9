/*
 * Clears the OTP field's hint while the field has focus and puts the Enter OTP hint back when
 * focus leaves, so the hint shows only while the field is unfocused.
 */
package com.paytm.pgsdk.easypay.actions;

import android.view.View;

public final class OtpFocusListener implements View.OnFocusChangeListener
{
    public final OtpFragment holder;

    public OtpFocusListener(OtpFragment otpFragment) {
        this.holder = otpFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        if (b) {
            this.holder.otpEditText.setHint((CharSequence)"");
        }
        else {
            this.holder.otpEditText.setHint((CharSequence)"Enter OTP");
        }
    }
}
