/*
 * Receives the result of a WebView evaluateJavascript call, yet the caller's mode changes nothing:
 * every mode, including the 10 used by DelayedActionRunnable, reaches the same break and drops the
 * value.
 */
package com.paytm.pgsdk.easypay.actions;

import android.webkit.ValueCallback;

public final class JsResultCallback implements ValueCallback
{
    public final int mode;

    public JsResultCallback(int i) {
        super();
        this.mode = i;
    }

    @Override
    public final void onReceiveValue(Object s) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                break;
        }
    }
}
