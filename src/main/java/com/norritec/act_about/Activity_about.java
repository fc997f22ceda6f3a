/*
 * Shows the about screen: the app version, a feature page loaded from HTML assets into a WebView,
 * rate, share, more-apps and support actions, and a Play Billing purchase that unlocks the pro
 * item. onCreate builds the views and the feature page. onResume rebuilds demoDataList and
 * connects a new BillingClient. A successful connection chains into queryProductPrice, which
 * stores productDetails and applies prices, then into queryPurchases, which applies owned
 * purchases and refreshes the lock state. The buy button launches the flow for item 0, and the
 * result comes back through onPurchasesUpdated and handlePurchase, which acknowledge the purchase
 * and mark the item bought through selectedIndex.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_opensource.Activity_opensource;
import com.norritec.act_preferences.PreferenceData;
import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import app.dialog.OnResultListener;
import app.passworddialog.PasswordDialog;
import advlist.IapItemList;
import advlist.IapPurchaseUtil;
import store.StoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import v4.ActivityUtil;
import v4.DarkModeUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileNameUtil;
import v4.FileOpenUtil;

/**
 * The activity is its own click listener for the open-source text, pro button and buy button, and
 * its own purchase-update listener for every BillingClient it builds.
 */
public class Activity_about extends MyLangCompat implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Holds the activity itself so the utility calls below can take it as their Context.
     */
    Context context = this;
    Myapp appInstance;
    TextView versionText, appNameText, openSourceText;/* tv_appver, tv_appname, tv_opensource */
    Button proButton, buyButton;/* btn_pro/btn_buy */
    ImageView lockIcon;
    TextView unlockProText;/* tv_unlock_pro_feature */
    String thanksMessage;
    /**
     * Replaced by a new client each time setupBillingClient runs, which happens on resume, on
     * restore and when startPurchase finds no product details.
     */
    private BillingClient billingClient;
    final String logTag = "EECAL";
    /**
     * Stays null until a product-details query returns OK with a non-empty list, and startPurchase
     * treats null as "not loaded yet".
     */
    List productDetails;
    final int requestCode = 1000;
    /**
     * Purchases returned by the most recent queryPurchasesAsync call.
     */
    List purchaseList;
    /**
     * -1 means no purchase has been started, and handlePurchase ignores updates while it is
     * negative; startPurchase sets it to the tapped item's index.
     */
    int selectedIndex = -1;
    /**
     * Rebuilt by loadDemoData in both onCreate and onResume; item 0 is the one the buy button and
     * updateProState use.
     */
    ArrayList<DemoData> demoDataList = new ArrayList<>();

    public void OnBtnMoreApp_Click(View v) {

        StoreUtil.openMoreApps(context);
    }

    public void OnBtnRate_Click(View v) {
        StoreUtil.rateApp(context);
    }

    public void OnBtnShare_Click(View v) {
        StoreUtil.shareApp(context);
    }

    public void OnBtnSupport_Click(View v) {

        String body;
        // The subject text from FileOpenUtil is passed as the message argument, with one recipient
        // and an empty last argument.
        body = FileOpenUtil.getEmailSubject(context);
        FileNameUtil.sendEmail(context, new String[]{"support@mail.example"}, body, "");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase((Purchase) purchases.get(i));
            }
        }
    }

    public void loadDemoData() {
        demoDataList = DemoData.createList(context);
    }

    /**
     * Opened by a long press on the version text; only the dialog's OK code reaches
     * onDialogConfirmed, and other results are dropped.
     */
    public void showMessageDialog() {
        PasswordDialog dlg = new PasswordDialog();
        dlg.setup(context, this, "Message");
        dlg.show();
        dlg.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String text, int result) {
                if (result == PasswordDialog.okCode) {
                    onDialogConfirmed();
                }
            }
        });
    }

    public void initViews() {
        versionText = findViewById(R.id.tv_appver);
        appNameText = findViewById(R.id.tv_appname);

        // The banner container is hidden when the application reports that ads should not be
        // shown.
        boolean ads_flag = ((Myapp) getApplication()).shouldShowAds();
        if (!ads_flag) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }


        openSourceText = findViewById(R.id.tv_opensource);
        openSourceText.setOnClickListener(this);


        proButton = findViewById(R.id.btn_pro);
        proButton.setOnClickListener(this);
        // The pro button is always hidden here, while the lock icon, unlock text and buy button
        // start visible whatever the purchase state; updateProState later sets the icon and the
        // buy button's enabled state.
        proButton.setVisibility(View.GONE);

        buyButton = findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        lockIcon = findViewById(R.id.iv_lock);
        unlockProText = findViewById(R.id.tv_unlock_pro_feature);
        unlockProText.setVisibility(View.VISIBLE);
        lockIcon.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new client with pending purchases enabled and this activity as its listener, then
     * connects asynchronously.
     */
    public void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {   /*billing client is disconnected */
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup continues into the price query, and through it into the
                // purchase query; a failed setup leaves prices and ownership unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    queryProductPrice();
                }
            }
        });
    }

    public void startPurchase(int idx) {
        // Recorded before the checks below so that a later handlePurchase can match the returned
        // product against this item.
        selectedIndex = idx;
        DemoData ddata = demoDataList.get(idx);
        String sku = ddata.iapData.sku;
        if (FileNameUtil.isInternetAvailable(context) == false) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.NO_INTERNET));
            return;
        }
        // Product details are not loaded yet, so a new connection and a purchase query are started
        // and nothing is launched; the user has to tap again once the details have arrived.
        if (productDetails == null) {
            setupBillingClient();
            queryPurchases();
            return;
        }

        // Picks the details whose product id matches the item's sku out of the list stored by
        // queryProductPrice.
        ProductDetails productdetail = DemoData.findProductDetails(sku, productDetails);
        productdetail.getProductId();

        // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productdetail)

                        .build()
                );

        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The purchase result does not come back here; the library delivers it to
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(this, billingFlowParams);


    }


    public void onBanner_click(View v) {
        ((Myapp) getApplication()).showBanner(context);
    }

    @Override
    public void onClick(View view) {
        // The checks compare view identity against the stored fields, so only these three views
        // are handled.
        if (view == openSourceText) {
            openOpenSourcePage();
        }
        if (view == proButton) {
            onProClicked();
        }
        if (view == buyButton) {
            onBuyClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        double ver = DeviceUtil.getScreenInches(this);
        // Screens under 7 inches are locked to portrait: 6.1 gives portrait, while 7.0 or more
        // leaves rotation free.
        if (!(ver >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        appInstance = (Myapp) getApplication();
        initViews();
        setTitle(getString(R.string.about));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.about);
        ActivityUtil.setup(this);/* show back button */


        PackageInfo pinfo = null;
        String ver_string = "";

        // If the package lookup fails, ver_string stays empty and the label shows the prefix
        // followed by nothing.
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver_string = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        versionText.setText(context.getString(R.string.VERSION) + " : " + ver_string);

        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageDialog();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        loadFeaturePage();

        Locale current_locale = Locale.getDefault();
        Log.d(logTag, String.format("Activity_about : onCreate: Locale=%s", current_locale.toString()));

        double num = 123456.78;
        // Uses the default locale, so %f gives six decimals with the locale's separator, for
        // example 123456.780000 in English or 123456,780000 in German.
        String num_string = String.format(Locale.getDefault(), "%f", num);
        Log.d(logTag, "onCreate: value=" + num_string);


        thanksMessage = getString(R.string.thanks_for_buying2);
        // The list is built here and again in onResume, which also runs right after onCreate.
        loadDemoData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every matched menu id returns true, and unknown ids fall through to the superclass.
        if (id == R.id.menu_share) {
            StoreUtil.shareApp(context);
        } else if (id == R.id.menu_rate) {
            StoreUtil.rateApp(context);
        } else if (id == R.id.menu_moreapp) {
            StoreUtil.openMoreApps(context);
        } else if (id == R.id.menu_restore) {
            restorePurchases();
        } else if (id == R.id.menu_pro) {
            StoreUtil.openProVersion(context);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding the list before reconnecting gives the billing callbacks a fresh list to
        // apply prices and ownership to.
        loadDemoData();
        setupBillingClient();

    }

    public void loadFeaturePage() {
        String filename;
        String filename_dark;

        WebView tv = (WebView) findViewById(R.id.webView1);
        // JavaScript, zoom controls and file access are enabled for the asset page.
        tv.getSettings().setJavaScriptEnabled(true);
        tv.getSettings().setBuiltInZoomControls(true);
        tv.getSettings().setAllowFileAccess(true);

        // The language suffix selects the asset: a suffix such as en loads
        // feature/features_en.htm, or feature/features_en_dark.htm in dark mode.
        String suffix = PreferenceData.getLangSuffix(context, this);
        filename = "feature/features_" + suffix + ".htm";
        filename_dark = "feature/features_" + suffix + "_dark.htm";

        if (DarkModeUtil.isDarkMode(this)) {
            tv.loadUrl("file:///android_asset/" + filename_dark);
        } else {
            tv.loadUrl("file:///android_asset/" + filename);
        }
    }

    public void onDialogConfirmed() {

    }

    /**
     * Acts only on the first product id of a purchase, and only when a purchase was started from
     * this screen and selectedIndex is still inside the list.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> skulist = purchase.getProducts();
        String sku;
        if (skulist.size() == 0) return;
        sku = skulist.get(0);
        if (selectedIndex < 0) {
            return;
        }
        if (selectedIndex >= demoDataList.size()) return;
        DemoData ddata = demoDataList.get(selectedIndex);
        // A purchase whose product differs from the selected item's sku is ignored, and so is one
        // that is pending or already acknowledged; in those cases the bought flag is not changed
        // here.
        if (ddata.iapData.sku.equals(sku)) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // The callback reads selectedIndex again when the acknowledgment completes,
                    // then marks that item bought and refreshes the lock state, but only on an OK
                    // result.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // Handle the result
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                /* change buy flag */
                                DemoData d = demoDataList.get(selectedIndex);
                                d.iapData.bought = true;
                                updateProState();
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Queries owned one-time ("inapp") products; the result is applied both to demoDataList and to
     * a fresh IapItemList through IapPurchaseUtil with the application instance.
     */
    public void queryPurchases() {
        // Query the purchase async
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                purchaseList = list;
                DemoData.applyPurchases(demoDataList, purchaseList);
                ArrayList plist = IapItemList.create();
                IapPurchaseUtil.update(appInstance, plist, purchaseList);


                for (int i = 0; i < demoDataList.size(); i++) {
                    DemoData d = demoDataList.get(i);
                    // Entries without IAP data or with an empty sku are skipped in the log loop.
                    if (d.iapData == null) continue;
                    if (d.iapData.sku.length() == 0) continue;
                    Log.d(logTag, "load_existing_purchase sku=" + d.iapData.sku + ", " + (d.iapData.bought ? "buy" : "NOT buy"));
                }
                // Refreshes the lock state after the ownership flags have been applied to the
                // list.
                updateProState();


            }
        });
    }


    public void updateProState() {
        // Only item 0 decides the state. The lock icon is always shown, and an item without an IAP
        // returns early, leaving the icon image and the buy button as they were.
        DemoData demoData = demoDataList.get(0);
        lockIcon.setVisibility(View.VISIBLE);
        if (demoData.hasIap == false) return;

        if (demoData.iapData.bought == false) {
            lockIcon.setImageResource(R.drawable.icon_lock128);
            buyButton.setEnabled(true);
        } else {
            lockIcon.setImageResource(R.drawable.icon_unlock128);
            // When item 0 is bought, the unlock icon is shown, setExpired is called on the
            // application, and the buy button is disabled so the item cannot be bought again.
            appInstance.setExpired();
            buyButton.setEnabled(false);
        }
    }


    public void onBuyClicked() {
        // Always buys item 0, the same item updateProState reads.
        startPurchase(0);
    }

    public void onProClicked() {
        StoreUtil.openProVersion(context);
    }

    public void restorePurchases() {
        if (FileNameUtil.isInternetAvailable(context) == false) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        // With internet, reconnecting is enough: the setup callback re-queries product details and
        // then purchases, and those reapply the ownership flags.
        setupBillingClient();
    }

    public void openOpenSourcePage() {
        Intent myIntent;
        myIntent = new Intent(context, Activity_opensource.class);
        startActivity(myIntent);
    }


    public void queryProductPrice() {
        // Queries run only on a ready client; otherwise a toast is shown and nothing is stored.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(DemoData.getProductList(demoDataList))
                    .build();
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    // check billingResult
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // process returned productDetailsList
                        if (list.isEmpty() == false) {

                            // save product details
                            productDetails = list;

                            for (int i = 0; i < list.size(); i++) {

                                ProductDetails productDetail = list.get(i);
                                ProductDetails.OneTimePurchaseOfferDetails productOfferDetails = productDetail.getOneTimePurchaseOfferDetails();
                                String sku = productDetail.getProductId();
                                String price = productOfferDetails.getFormattedPrice();
                                Log.d(logTag, "sku=" + sku + ", price=" + price);
                            }
                            // Prices are applied before the purchase query, so ownership is
                            // refreshed only after product details have arrived.
                            DemoData.applyPrice(productDetails, demoDataList);
                            queryPurchases();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }
}
