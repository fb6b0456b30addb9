/*
 * Runs one of five UI actions chosen by an integer mode. The target is cast to a different type in
 * each mode, so a caller must pair each mode with the matching object. OtpFieldRunnable mode 3
 * posts mode 0 with itself as the target. SmsReadTimerTask sends mode 1 through runOnUiThread with
 * the task itself as the target.
 */
package com.paytm.pgsdk.easypay.actions;

import android.text.TextUtils;

import app.login.ViewHolderState;
import otp.OtpHolder;
import viewmodel.ViewModelLazy;

public final class DelayedActionRunnable implements Runnable
{
    public final int mode;
    public final Object target;

    public DelayedActionRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                OtpFieldRunnable fieldRunnable = (OtpFieldRunnable)this.target;
                // Runs the holder's OTP script in the page; its result goes to JsResultCallback
                // mode 10, which drops it.
                fieldRunnable.holder.webView.evaluateJavascript(fieldRunnable.holder.otpScript, new JsResultCallback(10));
                return;
            case 1:
                ((SmsReadTimerTask)this.target).otpEditText.setHint((CharSequence)"Enter OTP");
                // The manual-entry message appears only if the field is still empty when the timer
                // fires.
                if (TextUtils.isEmpty(((SmsReadTimerTask)this.target).otpEditText.getText())) {
                    ((SmsReadTimerTask)this.target).fragment.statusText.setText((CharSequence)"Message not detected, please enter OTP (One Time Password)");
                }
                return;
            case 2:
                ((OtpFragment)((OtpHolder)this.target).owner).setListening(false);
                return;
            case 3:
                ((EasypayBrowserFragment)((ViewModelLazy)this.target).fragment).toggleView(2131362012, true);
                return;
            // Every mode other than 0 to 3 lands here, so the target must then be a
            // ViewHolderState.
            default:
                ((EasypayBrowserFragment)((LazyKeys)((ViewHolderState) this.target).lazyKeys).fragment).toggleView(2131362935, false);
        }
    }
}
