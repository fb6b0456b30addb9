/*
 * Performs one of five OTP-screen actions on an OtpFragment, chosen by mode: fill the OTP field,
 * hide or show a browser view, record the page URL in the session parameters, or queue the OTP
 * script. Mode 3 does not run the script itself. It posts DelayedActionRunnable mode 0 on the
 * WebView, so the script runs later from the WebView's message queue.
 */
package com.paytm.pgsdk.easypay.actions;

import android.text.TextUtils;
import android.widget.EditText;

import session.SessionHolder;

public final class OtpFieldRunnable implements Runnable
{
    public final int mode;
    public final OtpFragment holder;

    public OtpFieldRunnable(OtpFragment obj, int i) {
        this.mode = i;
        this.holder = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // An empty or null OTP skips filling; break then leaves the switch with the same
                // effect as return.
                if (TextUtils.isEmpty((CharSequence) this.holder.otpText)) break;
                EditText editText = this.holder.otpEditText;
                editText.setText((CharSequence) this.holder.otpText);
                editText = this.holder.otpEditText;
                // Moves the cursor to the end of the filled text, for example to position 6 after
                // six digits.
                editText.setSelection(editText.getText().length());
                return;
            case 1:
                this.holder.browserFragment.toggleView(2131362872, false);
                return;
            case 2:
                // Stores the WebView's current URL under acsUrl in the shared session parameters,
                // replacing any earlier value.
                SessionHolder.getInstance().params.values.put("acsUrl", this.holder.webView.getUrl());
                return;
            case 3:
                this.holder.webView.post(new DelayedActionRunnable(this, 0));
                return;
            default:
                this.holder.browserFragment.toggleView(2131362872, true);
        }
    }
}
