/*
 * Shows a list of five calculator entries, opens the matching activity when one is tapped, and
 * sells one entry as a one-time in-app product through Play Billing. On each resume the billing
 * client connects; once setup succeeds, product details for the paid entries are queried and their
 * prices copied into the list items, then owned purchases are queried and matching items marked
 * bought, and finally a delayed handler message refreshes the adapter. Tapping an unbought paid
 * item opens a preview-or-buy dialog; buying records the tapped position in m_buy_pos, which the
 * purchase-update callback later uses to match and acknowledge the purchase. itemList is shared by
 * the adapter, the billing callbacks and the click handlers.
 */
package com.norritec.act_calculator_adv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_about.Activity_about;
import com.norritec.act_freq_response.act_mult_stage.Activity_bode_plot_multstage;
import com.norritec.act_freq_response.act_rlc.Activity_bode_rlc;
import com.norritec.act_freq_response.act_tf_s.Activity_tf_s;
import com.norritec.act_freq_response.act_tf_z.Activity_tf_z;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.inapp.IAPData;

import advlist.AdvAdapter;
import advlist.IapItemList;
import advlist.IapPurchaseUtil;
import buydialog.PreviewBuyDialog;
import app.dialog.GenericIconDialog;
import app.dialog.OnResultListener;
import store.StoreUtil;
import app.util.WhatsNewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import v4.ActivityUtil;
import v4.DateUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileNameUtil;
import v4.FileOpenUtil;
import v4.ReportBuilder;
import v4.ReportInfo;
import v4.StringCipher;
import v4.StringUtil;

public class Activity_cal_adv extends MyLangCompat implements PurchasesUpdatedListener, View.OnClickListener {
    /**
     * Set to this in the constructor so the anonymous listeners below can pass it where a Context
     * is needed.
     */
    Context context;
    ListView listView;
    UpdateHandler updateHandler;
    WhatsNewHelper wn;
    Myapp myapp;
    Random rand;

    private BillingClient billingClient;
    /**
     * Stays null until a product-details query succeeds; buy_item treats null as billing not yet
     * ready.
     */
    List skuDetailsList;
    /**
     * Holds the last owned-purchase result from queryPurchases.
     */
    List purchaseList;

    ImageButton btn_preference;
    ImageButton btn_whatsnew;
    ImageButton btn_info;

    /**
     * The adapter is built on this same list instance, so billing callbacks change items in place
     * and then only need notifyDataSetChanged to refresh rows.
     */
    ArrayList<AdvData> itemList = new ArrayList<>();
    AdvAdapter adapter = null;
    final String TAG = "EECAL";

    /**
     * Carried in Message.arg2; UpdateHandler switches on the literal 1000, so the two values must
     * stay equal.
     */
    final int MSG_UPDATE_LIST = 1000;
    /**
     * Any result for this request code restarts the activity in onActivityResult.
     */
    final int REQUEST_PREFERENCES = 1001;
    /**
     * List position of the item whose purchase flow was last launched; -1 until buy_item runs.
     * handlePurchase and its acknowledge callback read it to find the item to mark bought.
     */
    int m_buy_pos = -1;

    /**
     * Product id sent to Play Billing; it is the only sku given to any entry in buildAdvList.
     */
    final String SKU_ADV_1 = "sku_multistage_rlc";


    /**
     * Only stores references; the activity is not attached to a window yet, so no views or
     * resources are touched here.
     */
    public Activity_cal_adv() {
        context = this;
        rand = new Random();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_adv2);
        // Screens under 7 inches are locked to portrait; the negated test also locks when the
        // measured size is NaN, because NaN >= 7.0 is false.
        double rel = DeviceUtil.getScreenInches(this);
        if (!(rel >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        myapp = (Myapp) getApplication();
        setTitle(getString(R.string.app_name));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ActivityUtil.setup(this);


        initViews();

        // Runs before the adapter is created so the adapter starts with all five entries.
        buildAdvList();

        // Created here, before onResume calls connect_billing, so billing callbacks that post
        // refresh messages always find a handler.
        updateHandler = new UpdateHandler(this);
        adapter = new AdvAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handleItemClick(i);
            }
        });

        // The sel_pos extra holds an advId rather than a list position; scroll_to_adv_id maps it
        // to a row.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            int adv_id = bd.getInt("sel_pos");
            scroll_to_adv_id(adv_id);
        }

        // The rate prompt's OK opens the store page; LATER records the deferral through
        // FileNameUtil.
        if (FileNameUtil.shouldShowRate(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_flash_on_white_18dp)
                    .setMessage(getString(R.string.RATE_DESC))
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            StoreUtil.rateApp(context);
                        }
                    })
                    .setNegativeButton(getString(R.string.LATER), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            FileNameUtil.rateLater(context);
                        }
                    })
                    .setCancelable(true)
                    .show();
        }

        // The change-log dialog appears only when WhatsNewHelper reports an update; its OK button
        // saves the level so it is not shown again.
        wn = new WhatsNewHelper(context);
        boolean b = wn.hasUpdate();
        if (b) {
            ShowWhatsnew();
        }
        // Replaces the Random already created in the constructor.
        rand = new Random();
    }

    /**
     * Builds a fresh client on every call with this activity as purchase listener, then connects
     * asynchronously. Response code 0 is BillingResponseCode.OK; only then does the price query
     * start. A disconnect is not handled here, and the next onResume connects again.
     */
    public void connect_billing() {
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    query_product_price();
                }
            }
        };
        billingClient = BillingClient.newBuilder(this)
                .setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Queries every entry that has a non-empty sku. On success, the details list is stored for
     * buy_item, prices are copied into the items, and queryPurchases runs next, so owned state is
     * applied after prices. Errors and empty results leave skuDetailsList unchanged.
     */
    public void query_product_price() {
        if (billingClient.isReady()) {
            Log.d(TAG, "query_product_price: ready");
            QueryProductDetailsParams skuDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(AdvData.getProductList(itemList))
                    .build();

            // Query the product details async
            ProductDetailsResponseListener skuDetailsResponseListener = new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, final List skuDetailsList) {
                    //check billingResult
                    //process returned skuDetailsList
                    if (billingResult.getResponseCode() != 0 || skuDetailsList.isEmpty()) {
                        return;
                    }
                    Activity_cal_adv.this.skuDetailsList = skuDetailsList;
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        ProductDetails skuDetail = (ProductDetails) skuDetailsList.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails skuDetailsOffer = skuDetail.getOneTimePurchaseOfferDetails();
                        Log.d(TAG, "sku=" + skuDetail.getProductId() + ", price=" + skuDetailsOffer.getFormattedPrice());
                    }
                    AdvData.applyPrice(skuDetailsList, itemList);
                    queryPurchases();
                }
            };
            billingClient.queryProductDetailsAsync(skuDetailsParams, skuDetailsResponseListener);


        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks Play Billing for owned "inapp" purchases, marks matching entries bought, and also hands
     * the purchases to IapPurchaseUtil.update together with the application object and the list
     * from IapItemList.create. The loop only logs each paid entry's bought state. The list refresh
     * is posted through updateHandler 500 ms later rather than called directly.
     */
    public void queryPurchases() {
        // Query existing in-app purchases.

        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        billingClient.queryPurchasesAsync(queryParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                purchaseList = list;
                AdvData.applyPurchases(itemList, purchaseList);

                ArrayList iapList = IapItemList.create();
                IapPurchaseUtil.update(myapp, iapList, purchaseList);

                for (int i = 0; i < itemList.size(); i++) {
                    AdvData item = itemList.get(i);
                    if (item.iapData == null) {
                        continue;
                    }
                    if (item.iapData.sku.length() == 0) {
                        continue;
                    }
                    Log.d(TAG, "load_existing_purchase sku=" + item.iapData.sku + ", " + (item.iapData.bought ? "buy" : "NOT buy"));
                }

                // The message id travels in arg2 because UpdateHandler switches on arg2, not on
                // what.
                Message m = new Message();
                m.arg2 = MSG_UPDATE_LIST;
                updateHandler.sendMessageDelayed(m, 500);
                Log.d(TAG, "onQueryPurchasesResponse: send_msg");
            }
        });
    }

    /**
     * called by updatehandler
     */
    public void onAsync_update_listview(Message msg) {
        Log.d(TAG, "onAsync_update_listview: ");
        adapter.notifyDataSetChanged();
    }

    /**
     * check if pos is valid
     * use billing client to buy the item
     *
     * @param pos position of item in itemList
     */
    public void buy_item(int pos) {
        if (pos < 0 || pos >= itemList.size()) {
            return;
        }
        //check internet
        if (!FileNameUtil.isInternetAvailable(context)) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        if (skuDetailsList == null) {
            connect_billing();
            queryPurchases();
            return;
        }
        // Recorded before the flow starts so handlePurchase can tell which list item the returned
        // purchase belongs to.
        m_buy_pos = pos;
        AdvData obj = itemList.get(pos);
        String skuId = obj.iapData.sku;

        ProductDetails skuDetails = AdvData.findProductDetails(skuId, skuDetailsList);
        skuDetails.getProductId();

        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .build();
        // Opens the Play purchase screen; nothing is marked bought until the purchase is
        // acknowledged.
        billingClient.launchBillingFlow(this, billingFlowParams);

    }

    /**
     * rand.nextInt(3) yields 0, 1 or 2, so about one tap in three (m == 1) first checks for a
     * pending report. When the current time is later than the parsed date and ReportBuilder has a
     * report, a dialog shows it and the tap opens no entry; its Email button sends the report
     * message with the log file path. Otherwise free entries and bought paid entries open
     * directly, and unbought paid entries get the preview-or-buy dialog.
     */
    public void handleItemClick(int i) {
        int m;
        m = rand.nextInt(3);
        Log.d(TAG,"" + m);
        if (m==1) {
            //show report dialog
            long today = System.currentTimeMillis();
            long last_report = DateUtil.parseMillis(StringCipher.decode("796=JJTfGKVcLiS0JZUhGqV972CQnZ","328AFR"));
            if (  (today-last_report) >0 ) {
                ReportBuilder b = new ReportBuilder();
                ReportInfo info = b.build(context, false);
                if (info.hasReport()) {
                    GenericIconDialog dlg = new GenericIconDialog();
                    dlg.initialize(context, this, getString(R.string.MESSAGE), StringUtil.getText("RRE") + ":" + info.getMessage(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_flash_on_white_18dp);
                    dlg.show();
                    dlg.setListener(new OnResultListener() {
                        @Override
                        public void onResult(String tag, int result) {
                            if (result == GenericIconDialog.negativeResult) {
                                String email = "support@app.example";
                                String logfile = FileOpenUtil.getFilePath(context);
                                FileNameUtil.sendEmail(context, new String[]{email}, logfile, StringUtil.getText("RRE") + " " + info.getMessage());
                            }
                        }
                    });
                    // Returning here means this tap opens neither the entry nor the buy dialog.
                    return;
                }
            }
        }
        Log.d(TAG, "ListItem_handler: pos=" + i);

        AdvData adv = itemList.get(i);
        // Entries built without setIapData have hasIap false and iapData null, so this test must
        // come before iapData is read.
        if (adv.hasIap== false) {
            openAdvActivity(adv);
        } else if (itemList.get(i).iapData.bought) {
            openAdvActivity(adv);
        } else {
            showPreviewBuyDialog(i);    //Show preview / Buy dialog
        }
    }

    /**
     * Only a negative position is rejected; an index past the end of itemList throws. The dialog's
     * buy flag decides the outcome: preview starts the entry's activity with Preview set to true,
     * buy goes through buy_item.
     */
    public void showPreviewBuyDialog(int pos) {
        Log.d(TAG, "preview_buy_alterdialog: pos=" + pos);
        if (pos < 0) {
            return;
        }
        IAPData obj = itemList.get(pos).iapData;
        PreviewBuyDialog dlg = new PreviewBuyDialog();
        String strBuy = getString(R.string.buy);
        dlg.create(context,this,obj.description,strBuy);
        dlg.show();
        dlg.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(String tag, int result) {
                Log.v(TAG, "onDialogOK:" + tag + ", code=" + result);
                Log.v(TAG, "Preview / buy : " + (dlg.buy ? "buy" : "preview"));
                if (dlg.buy == false) {
                    AdvData obj = itemList.get(pos);
                    Bundle b = new Bundle();
                    b.putParcelable("AdvData",obj);
                    b.putBoolean("Preview",true);
                    Intent it = new Intent(context, obj.activityClass);
                    it.putExtras(b);
                    startActivity(it);
                } else  {
                    //start buy iap process
                    buy_item(pos);
                }
            }
        });
    }

    /**
     * Scans the whole list, so the last matching advId wins, and an unknown id, including 0 when
     * the extra was missing, leaves row 0. Example: advId 3 is at index 2 in buildAdvList, so the
     * list scrolls to row 2.
     */
    public void scroll_to_adv_id(int adv_id) {
        int sel_pos = 0;
        for (int i=0;i<itemList.size();i++) {
            AdvData item = itemList.get(i);
            if (adv_id ==  item.advId)  {
                sel_pos = i;
            }
        }
        scrollToPosition(25, sel_pos);
    }

    /**
     * The scroll is posted to the current thread's looper and runs after msec milliseconds, after
     * onCreate has returned; any exception during the scroll is swallowed.
     */
    public void scrollToPosition(long msec, final int pos) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.smoothScrollToPosition(pos);
                } catch (Exception e1) {

                }
            }
        }, msec);
    }

    /**
     * Entries 1 and 2 open the same RLC activity and differ only in CUSTOM_RLC_KEY; entry 3
     * receives Preview as the opposite of its bought flag; entries 4 and 5 receive only the
     * parcelled item.
     */
    public void openAdvActivity(AdvData item) {
        Bundle b = new Bundle();
        b.putParcelable("AdvData",item);
        if (item.advId == 2) {
            b.putBoolean("CUSTOM_RLC_KEY",true);  //custom RLC
        } else if (item.advId ==1) {
            b.putBoolean("CUSTOM_RLC_KEY",false);
        } else if (item.advId == 3 ) {
            if (item.iapData.bought == true) {
                b.putBoolean("Preview",false);
            } else {
                b.putBoolean("Preview",true);
            }
        }

        Intent it = new Intent(context, item.activityClass);
        it.putExtras(b);
        startActivity(it);

    }

    /**
     * called when purchases are updated
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                Purchase p = (Purchase) list.get(i);
                handlePurchase(p);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first product id of the purchase is checked, and only against the item at
     * m_buy_pos. Acknowledging happens only for a PURCHASED state that is not yet acknowledged, so
     * pending purchases and other items are left for queryPurchases on a later resume. A purchase
     * already acknowledged leaves the item unchanged here.
     */
    void handlePurchase(Purchase purchase) {
        List<String> purchaseSkuList = purchase.getProducts();    //get SKU of purchase
        if (purchaseSkuList.size() == 0) {
            return;
        }
        String sku = purchaseSkuList.get(0);

        if (m_buy_pos < 0 || m_buy_pos >= itemList.size()) {
            return;
        }
        AdvData item = itemList.get(m_buy_pos);

        if (item.iapData.sku.equals(sku)) {

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    // Acknowledge purchase and grant the item to the user.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener ackListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == 0) {
                                // Acknowledged successfully
                                itemList.get(m_buy_pos).iapData.bought = true;

                            }
                            // The refresh is posted whether or not the acknowledgement succeeded.
                            Message m = new Message();
                            m.arg2 = MSG_UPDATE_LIST;
                            updateHandler.sendMessageDelayed(m, 500);
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackListener);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Buttons are matched by object identity against the views stored in initViews.
        if (view == btn_preference) {
            OnBtnPref_Click(view);
        }
        if (view == btn_whatsnew) {
            OnWhatsnew_click(view);
        }
        if (view == btn_info) {
            OnBtnInfo_click(view);
        }
    }

    public void OnWhatsnew_click(View view) {
        startActivity(new Intent(context, Activity_whatsnew.class));
    }

    public void OnBtnInfo_click(View view) {
        startActivity(new Intent(context, Activity_about.class));
    }


    /**
     * Must run before onCreate touches listView; each button sends its clicks to this activity's
     * onClick.
     */
    public void initViews() {
        listView = findViewById(R.id.lv_calculator_main);
        btn_preference = findViewById(R.id.ibtn_preference);
        btn_whatsnew = findViewById(R.id.ibtn_whatsnew);
        btn_info = findViewById(R.id.ibtn_info);

        btn_preference.setOnClickListener(this);
        btn_whatsnew.setOnClickListener(this);
        btn_info.setOnClickListener(this);

    }

    public void openFaq() {
        startActivity(new Intent(context, Activity_faq_ex.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_cal_adv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_faq) {
            openFaq();      //Open faq of this app
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * build the AdvList to adapter them
     */
    public void buildAdvList() {
        // Clearing first keeps repeated calls from duplicating entries. Only entry 3 gets IAP
        // data, starting unbought with no price; prices and owned state are filled in later by the
        // billing callbacks.
        itemList.clear();
        AdvData adv_rlc = new AdvData(1, R.drawable.icon_find_root, getString(R.string.RLC_circuit), Activity_bode_rlc.class);
        AdvData adv_rlc2 = new AdvData(2, R.drawable.icon_find_root, getString(R.string.RLC_circuit_custom), Activity_bode_rlc.class);
        AdvData adv_rlc3 = new AdvData(3, R.drawable.icon_find_root, getString(R.string.RLC_circuit_stand_form), Activity_bode_plot_multstage.class)
                .setIapData(new IAPData(getString(R.string.RLC_circuit_stand_form), SKU_ADV_1, getString(R.string.thanks_for_buying2), false));
        AdvData adv_tf_s = new AdvData(4, R.drawable.icon_find_root, getString(R.string.transfer_function_hs), Activity_tf_s.class);
        AdvData adv_tf_z = new AdvData(5, R.drawable.icon_find_root, getString(R.string.transfer_function_hz), Activity_tf_z.class);
        itemList.add(adv_rlc);
        itemList.add(adv_rlc2);
        itemList.add(adv_rlc3);
        itemList.add(adv_tf_s);
        itemList.add(adv_tf_z);
    }

    /**
     * Walks the change log from its last entry backwards and stops after 10. Example: 15 entries
     * append indexes 14 down to 5. Entries are joined with no separator added. The dialog cannot
     * be cancelled, so the level is saved only through OK.
     */
    public void ShowWhatsnew() {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> list = wn.getChangeLog(context);
        int nIndex = list.size() - 1;
        int nEntry = 0;
        for (int i = nIndex; i >= 0; i--) {
            sb.append(list.get(i));
            nEntry++;

            if (nEntry == 10) {
                //only show 10 entry
                break;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.whatsnew))
                .setIcon(R.drawable.ic_flash_on_white_18dp)
                .setMessage(sb.toString())
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.cancel();
                        wn.saveLevel(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Started for a result so that returning from preferences triggers the restart in
     * onActivityResult.
     */
    public void OnBtnPref_Click(View v) {
        Intent it = new Intent(context, Activity_preferences.class);
        startActivityForResult(it, REQUEST_PREFERENCES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, finishes this activity and starts it again with the
        // same intent, so a new instance is built under the current preferences.
        switch (requestCode) {
            case REQUEST_PREFERENCES:
                //re-create activity
                finish();
                startActivity(getIntent());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Billing reconnects on every resume, building a new client each time, so prices and owned
        // state are reloaded after returning from any screen.
        connect_billing();
        adapter.notifyDataSetChanged();
    }

    /**
     * Static, with only a weak reference to the activity, so delayed messages still queued do not
     * keep a finished activity alive; once it is collected, messages are dropped.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<Activity_cal_adv> clockAppWeakReference;

        public UpdateHandler(Activity_cal_adv activity) {
            clockAppWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            int id = msg.arg2;
            switch (id) {
                case 1000:
                    Activity_cal_adv activity = clockAppWeakReference.get();
                    if (activity != null) activity.onAsync_update_listview(msg);
                    break;
            }
        }
    }
}
