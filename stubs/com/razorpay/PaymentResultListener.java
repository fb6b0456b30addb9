// Stand-in for the Razorpay checkout SDK (a billing service, not rebuilt here): the callback a host activity implements.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
