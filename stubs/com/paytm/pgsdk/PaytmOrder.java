// Stand-in for the Paytm payment SDK (a billing service, not rebuilt here): the order parameters
// (MID, ORDER_ID, CUST_ID, TXN_AMOUNT, CHECKSUMHASH …) of one transaction.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, Object> params;

    public PaytmOrder(Map<String, ?> params) {
        this.params = new HashMap<>(params);
    }

    public Map<String, Object> getRequestParamMap() {
        return params;
    }
}
