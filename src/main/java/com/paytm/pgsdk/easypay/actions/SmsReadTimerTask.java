/*
 * When the timer fires, posts DelayedActionRunnable mode 1 to the fragment activity's UI thread,
 * because the Timer thread may not touch views. That runnable resets the hint and, if the field is
 * still empty, shows the manual-entry message.
 */
package com.paytm.pgsdk.easypay.actions;

import android.widget.EditText;

import java.util.TimerTask;

public final class SmsReadTimerTask extends TimerTask
{
    public final OtpFragment fragment;
    public final EditText otpEditText;

    public SmsReadTimerTask(OtpFragment otpFragment, EditText otpEditText) {
        this.fragment = otpFragment;
        this.otpEditText = otpEditText;
    }

    @Override
    public final void run() {
        this.fragment.activity.runOnUiThread(new DelayedActionRunnable(this, 1));
    }
}
