// Stand-in for the Paytm payment SDK (a billing service, not rebuilt here). It takes no payment: a
// transaction started with a callback is answered with onCancelled (unpaid); one started for an
// activity result opens nothing, so no payment result ever arrives.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import transaction.TransactionCallback;

public class PaytmPGService {
    private static PaytmPGService instance;

    private PaytmOrder order;

    public static PaytmPGService create() {
        return new PaytmPGService();
    }

    public static synchronized PaytmPGService getInstance() {
        if (instance == null) {
            instance = new PaytmPGService();
        }
        return instance;
    }

    public void setOrder(PaytmOrder order) {
        this.order = order;
    }

    public void initialize(PaytmOrder order) {
        this.order = order;
    }

    public PaytmOrder getOrder() {
        return order;
    }

    public void startTransaction(Context context, TransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onCancelled);
    }

    public void startTransaction(Context context, int requestCode) {
    }
}
