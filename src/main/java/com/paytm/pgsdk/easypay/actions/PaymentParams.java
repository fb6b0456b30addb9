/*
 * Keeps payment-flow flags and app info under string keys in one map. The map must be assigned
 * before either method is called, since neither method creates it.
 */
package com.paytm.pgsdk.easypay.actions;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public final class PaymentParams implements Serializable
{
    public HashMap values;

    public final void putAppInfo(String name, String orderId, String appVersion) {
        this.values.put("appName", name);
        this.values.put("orderId", orderId);
        this.values.put("appVersion", appVersion);
    }

    public final void setSubmitted(String isBoardcast) {
        // A non-empty flag marks both the form and the OTP as submitted. An empty or null flag
        // sets only isSubmitted to false and leaves isOTPSubmitted as it was.
        if (!TextUtils.isEmpty((CharSequence)isBoardcast)) {
            this.values.put("isSubmitted", true);
            this.values.put("isOTPSubmitted", true);
        }
        else {
            this.values.put("isSubmitted", false);
        }
    }
}
