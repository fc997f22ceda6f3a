/* Stand-in for Play Billing (not served): it connects and answers unpaid; only a test may add a purchase (BillingClient.addTestPurchase). */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A store that is always reachable and where nothing is bought: every product has a price, the
 * purchase flow ends without a purchase, and no purchases are owned, except those that a test
 * adds with addTestPurchase. Callbacks run on the main looper.
 */
public class BillingClient {
    static final String PRICE = "$1.99";
    static final List<Purchase> testPurchases = new ArrayList<>();

    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());
    boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the store then owns (and the purchase flow returns) this product. */
    public static void addTestPurchase(String productId) {
        testPurchases.add(new Purchase(productId, "token-" + productId));
    }

    /** For tests only: forget the purchases that tests added. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Never fails and never calls onBillingServiceDisconnected; the real client binds to the
     * Google Play service and reports setup errors and disconnects.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> details = new ArrayList<>();
        // Product type and id are not checked; Play Billing returns details only for products that
        // exist in the app's catalogue.
        for (QueryProductDetailsParams.Product p : params.products) details.add(new ProductDetails(p.productId, PRICE));
        main.post(() -> l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> owned = new ArrayList<>(testPurchases);
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        for (Purchase p : testPurchases) if (p.token.equals(params.purchaseToken)) p.acknowledged = true;
        main.post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams pd : params.products)
            for (Purchase p : testPurchases) if (p.productId.equals(pd.details.productId)) bought.add(p);
        int code = bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(code), bought.isEmpty() ? null : bought));
        // Returns OK and opens no purchase screen, where Play Billing would launch its purchase
        // UI.
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static class Builder {
        PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
