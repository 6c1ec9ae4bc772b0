// Stand-in for the Paytm payment SDK order (com.paytm.pgsdk.PaytmOrder), which no registry here
// serves. It holds the order parameters (MID, ORDER_ID, TXN_AMOUNT, ...) for PaytmPGService.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
