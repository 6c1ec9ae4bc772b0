// Stand-in for the Paytm payment SDK service (com.paytm.pgsdk.PaytmPGService), which no registry
// here serves. No payment is ever taken: startPaymentTransaction answers, on the main thread,
// onTransactionResponse with a Bundle whose STATUS is "TXN_FAILURE" (with ORDERID and TXNAMOUNT
// from the order). Only a test may change that: PaytmPGService.setNextStatus("TXN_SUCCESS") makes
// the next transaction, and only that one, answer with the given STATUS.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static final String UNPAID = "TXN_FAILURE";
    private static String nextStatus = UNPAID;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * For tests only: the STATUS the next transaction answers; later ones answer TXN_FAILURE again.
     */
    public static synchronized void setNextStatus(String status) {
        nextStatus = status;
    }

    private static synchronized String takeNextStatus() {
        String status = nextStatus;
        nextStatus = UNPAID;
        return status;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Unlike the real SDK, which opens its payment page from context, this stub ignores context
     * and both flags.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("STATUS", takeNextStatus());
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
