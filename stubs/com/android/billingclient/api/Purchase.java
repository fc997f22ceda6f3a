/* Stand-in for Play Billing (not served): it connects and answers unpaid; only a test may add a purchase (BillingClient.addTestPurchase). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    final String productId;
    final String token;
    boolean acknowledged;

    Purchase(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Always PURCHASED; Play Billing may also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return token;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
