/* Stand-in for Play Billing (not served): it connects and answers unpaid; only a test may add a purchase (BillingClient.addTestPurchase). */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Builds without a product type, which Play Billing requires.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
