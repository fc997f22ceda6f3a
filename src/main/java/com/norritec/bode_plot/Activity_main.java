/*
 * Main screen activity that opens the calculator and checks one-time purchases through the Play
 * Billing library. onCreate sets up the views, theme, handler and demo list, and every onResume
 * starts a fresh billing connection. The setup callback queries product details, which applies
 * prices to demoList and then queries owned purchases, so each stage runs only after the previous
 * callback succeeds. Results are posted to MessageHandler after 500 ms, and updateListView marks
 * the application expired when the first demo item is owned, which hides banners in other screens.
 * Returning from the calculator ends this activity.
 */
package com.norritec.bode_plot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_calculator_adv.Activity_cal_adv;
import com.norritec.act_preferences.PreferenceData;
import com.norritec.inapp.DemoData;

import app.ui.dialog.ThemeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import v4.ActivityUtil;
import v4.DeviceUtil;
import advlist.IapItemList;
import advlist.IapPurchaseUtil;

public class Activity_main extends MyLangCompat implements View.OnClickListener, PurchasesUpdatedListener {
    Button startButton;
    final String tag = "EECAL";
    Context context = this;
    final int requestCode = 1000;
    MessageHandler handler;
    private BillingClient billingClient;

    /**
     * Raw Lists holding the latest ProductDetails and Purchase results from the billing callbacks;
     * elements are cast when read.
     */
    List productDetails;
    List purchases;
    /**
     * Index into demoList of the item being bought; handlePurchase ignores purchases while it is
     * negative or past the end of the list.
     */
    int purchaseIndex = -1;
    /**
     * Demo items with their in-app data; the billing callbacks fill in prices and bought flags,
     * and index 0 is the item whose purchase sets the application expired.
     */
    ArrayList<DemoData> demoList = new ArrayList<>();
    Myapp app;

    public void loadDemoList() {
        demoList = DemoData.createList(context);
    }

    /**
     * Called by the billing client after a purchase flow; only an OK result with a non-null list
     * is processed, and each purchase in it goes through handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int response_code = billingResult.getResponseCode();
        if (response_code == BillingClient.BillingResponseCode.OK && list != null) {
            for (int i = 0; i < list.size(); i++) {
                Purchase p = list.get(i);
                handlePurchase(p);
            }
        }
    }

    public void initViews() {
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    /**
     * Builds a new client on every call, so each onResume gets its own connection; the chain of
     * queries starts only when setup reports OK.
     */
    public void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int response_code = billingResult.getResponseCode();
                if (response_code == BillingClient.BillingResponseCode.OK) {
                    queryProductPrice();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Night mode from the stored preferences is applied only on Android 10 (Q) and later; older
     * versions keep the default theme.
     */
    public void applyPreferenceSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final PreferenceData data = new PreferenceData(context);
            ThemeHelper.applyNightMode(data.nightMode);
        }
    }

    /**
     * Runs several guards before acknowledging: the purchase must name at least one product,
     * purchaseIndex must point inside demoList, that item's sku must equal the first product id,
     * and the state must be PURCHASED and not yet acknowledged.
     */
    public void handlePurchase(Purchase p) {
        List<String> skuList = p.getProducts();
        if (skuList.size() == 0) return;
        String sku_str = skuList.get(0);
        if (purchaseIndex < 0) return;
        if (purchaseIndex >= demoList.size()) return;

        DemoData d = demoList.get(purchaseIndex);

        if (!d.iapData.sku.equals(sku_str)) return;
        if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;

        // Acknowledge purchase
        if (p.isAcknowledged()) return;
        // The purchase token identifies this purchase to the billing service.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    // On success the item is marked bought and the same delayed message as in
                    // queryPurchases is posted, so updateListView checks the expired state again.
                    demoList.get(purchaseIndex).iapData.bought = true;

                    //send message
                    Message msg = new Message();
                    msg.arg2 = requestCode;
                    handler.sendMessageDelayed(msg, 500);
                    Log.d(tag, "onQueryPurchasesResponse: send_msg");
                }
            }
        });

    }

    /**
     * Code 1000 is the one openCalculator uses, so closing the calculator also closes this
     * activity; other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            openCalculator();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Screens under 7 inches are locked to portrait; larger ones keep free rotation.
        if (DeviceUtil.getScreenInches(this) >= 7.0) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();

        initViews();
        /////////toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ActivityUtil.setup(this);
        applyPreferenceSetting();
        // Created in onCreate, before onResume starts billing, because the billing callbacks post
        // their messages to it.
        handler = new MessageHandler(this);
        // Loaded here so that queryProductPrice, reached from onResume, can build its product list
        // from demoList.
        loadDemoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBillingConnection();

    }

    /**
     * Queries owned one-time products of type "inapp", copies the bought state into demoList and
     * into the app-wide records, logs each item that has a sku, then posts message 1000 after 500
     * ms so updateListView runs on the main thread.
     */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                purchases = list;
                DemoData.applyPurchases(demoList, purchases);
                ArrayList<String> product_id_list = IapItemList.create();
                IapPurchaseUtil.update(app, product_id_list, purchases);

                for (int i = 0; i < demoList.size(); i++) {
                    DemoData d = demoList.get(i);
                    // Items without in-app data or with an empty sku are left out of the log.
                    if (d.iapData != null && d.iapData.sku.length() != 0) {
                        Log.d(tag, "load_existing_purchase sku=" + d.iapData.sku + ", " + (d.iapData.bought ? "buy" : "NOT buy"));
                    }
                }
                //send message
                Message msg = new Message();
                msg.arg2 = requestCode;
                handler.sendMessageDelayed(msg, 500);
                Log.d(tag, "onQueryPurchasesResponse: send_msg");
            }
        });

    }

    /**
     * Only item 0 matters: if it is bought the application is flagged expired, which makes
     * shouldShowAds return false and hides banner layouts. The message contents are not read.
     */
    public void updateListView(Message msg) {
        Log.d(tag, "onAsync_update_listview: ");

        for (int i = 0; i < demoList.size(); i++) {
            DemoData d = demoList.get(i);
            if (d.iapData == null) continue;
            if (d.iapData.bought && i == 0) {
                ((Myapp) getApplication()).setExpired();
            }
        }

    }

    /**
     * Started for a result so that onActivityResult can close this screen when the calculator
     * returns.
     */
    public void openCalculator() {
        Intent intent = new Intent(context, Activity_cal_adv.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Requests details for the products that DemoData.getProductList builds from demoList; on an
     * OK, non-empty reply it logs each one-time price, stores the formatted prices in demoList and
     * only then calls queryPurchases. If the client is not ready, a toast is shown and nothing
     * else happens.
     */
    public void queryProductPrice() {

        if (billingClient.isReady()) {
            Log.d(tag, "query_product_price: ready");

            // Set product details params
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(DemoData.getProductList(demoList))
                    .build();

            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult result, List<ProductDetails> list) {
                    int response_code = result.getResponseCode();
                    if (response_code != BillingClient.BillingResponseCode.OK) return;
                    if (list.isEmpty()) return;

                    productDetails = list;

                    for (int i = 0; i < productDetails.size(); i++) {
                        ProductDetails pd = (ProductDetails) productDetails.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails offer = pd.getOneTimePurchaseOfferDetails();
                        Log.d(tag, "sku=" + pd.getProductId() + ", price=" + offer.getFormattedPrice());
                    }

                    DemoData.applyPrice(productDetails, demoList);//update price string in demo list
                    queryPurchases();//go to purchase

                }
            });


        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Static nested handler that holds the activity only through a WeakReference, so pending
     * delayed messages do not keep a finished activity in memory. Messages are routed by arg2, and
     * only 1000 does anything.
     */
    private static class MessageHandler extends  Handler {
        private final WeakReference activityRef;

        public MessageHandler(Activity_main activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.arg2) {
                case 1000:
                    Activity_main act = (Activity_main) activityRef.get();
                    act.updateListView(msg);
                    return;
                default:
                    break;
            }
            return;
        }
    }
}
