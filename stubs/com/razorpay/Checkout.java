// Stand-in for the Razorpay checkout SDK (a billing service, not rebuilt here). It takes no payment:
// open() answers the host's PaymentResultListener with "payment cancelled" (unpaid), as the SDK does when the user backs out.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;

    private String keyId;
    private int image;

    public static void preload(Context context) {
    }

    public static void clearUserData(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        PaymentResultListener listener = (PaymentResultListener) activity;
        String response;
        try {
            JSONObject error = new JSONObject()
                    .put("code", "BAD_REQUEST_ERROR")
                    .put("description", "Payment cancelled");
            response = new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            response = "Payment cancelled";
        }
        String result = response;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentError(PAYMENT_CANCELED, result));
    }
}
