/*
 * Parcelable model of one calculator entry, plus static helpers that connect a list of entries
 * with Play Billing data: building the product query from the entries' skus and copying formatted
 * prices and owned state back onto matching entries. Entries are matched through the sku in
 * iapData, and entries without iapData are skipped.
 */
package com.norritec.act_calculator_adv;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.inapp.IAPData;

import java.util.ArrayList;
import java.util.List;

public class AdvData implements Parcelable {
    public int iconRes;
    public String title;
    /**
     * Never read by the shown list code, which reads iapData.bought instead.
     */
    public boolean bought;
    public int advId;
    /**
     * Not written to the parcel, so an entry read back from a parcel has this null.
     */
    public Class activityClass = null;
    public IAPData iapData;
    public boolean hasIap;

    /**
     * Leaves iapData null and hasIap false until setIapData is called.
     */
    public AdvData(int advId, int iconRes, String title, Class activityClass) {
        this.advId = advId;
        this.iconRes = iconRes;
        this.title = title;
        this.activityClass = activityClass;
        bought = false;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AdvData setIapData(IAPData iapData) {
        this.iapData = iapData;
        hasIap = true;
        return this;
    }

    /**
     * scan adv_list and return the index of the sku.
     *
     * @return index of the sku item, if not found, return -1
     */
    static public int indexOfSku(ArrayList<? extends AdvData> adv_list, String sku) {
        int ret = -1;
        for (int i = 0; i < adv_list.size(); i++) {
            AdvData obj = adv_list.get(i);
            if (obj.iapData == null) {
                continue;
            }
            if (sku.equals(obj.iapData.sku)) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Stops at the first product whose id equals sku; with no match it returns the last element of
     * l, and null only when l is empty.
     */
    static public ProductDetails findProductDetails(String sku, List<ProductDetails> l) {
        ProductDetails ret = null;
        for (int i = 0; i < l.size(); i++) {
            ret = l.get(i);
            if (ret.getProductId().equals(sku)) {
                break;
            }
        }
        return ret;
    }

    /**
     * Skips entries without IAP data or with an empty sku; each remaining sku is requested as an
     * "inapp" product.
     */
    static public ArrayList<QueryProductDetailsParams.Product> getProductList(ArrayList<? extends AdvData> itemList) {
        ArrayList<QueryProductDetailsParams.Product> ret = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            AdvData obj = itemList.get(i);
            if (obj.iapData == null) {
                continue;
            }
            if (obj.iapData.sku.length() == 0) {
                continue;
            }
            ret.add(QueryProductDetailsParams.Product.newBuilder().setProductId(obj.iapData.sku).setProductType("inapp").build());
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order in AdvData(Parcel).
        parcel.writeInt(iconRes);
        parcel.writeString(title);
        parcel.writeInt(bought ? 1 : 0);
        parcel.writeInt(advId);
        parcel.writeParcelable(iapData, i);
        parcel.writeInt(hasIap ? 1 : 0);
    }

    public static final Creator<AdvData> CREATOR = new Creator<AdvData>() {
        @Override
        public AdvData createFromParcel(Parcel parcel) {
            return new AdvData(parcel);
        }

        @Override
        public AdvData[] newArray(int i) {
            return new AdvData[i];
        }
    };

    public AdvData(Parcel in) {
        iconRes = in.readInt();
        title = in.readString();
        bought = 1 == in.readInt();
        advId = in.readInt();
        // IAPData's class loader is needed to rebuild the nested parcelable.
        iapData = in.readParcelable(IAPData.class.getClassLoader());
        hasIap = in.readInt()==1;
    }

    /**
     * Apply product price to each item in the adv_item list
     */
    public static void applyPrice(List<ProductDetails> skuDetailsList, ArrayList<? extends AdvData> adv_list) {
        for (int i = 0; i < skuDetailsList.size(); i++) {
            ProductDetails s = skuDetailsList.get(i);
            String sku = s.getProductId();
            ProductDetails.OneTimePurchaseOfferDetails offer = s.getOneTimePurchaseOfferDetails();
            String strPrice = offer.getFormattedPrice();

            int index = indexOfSku(adv_list, sku);
            if (index != -1) {
                AdvData obj = adv_list.get(index);
                obj.iapData.price = strPrice;
            }
        }
    }

    /**
     * Apply purchase info to each item in the adv_item list
     */
    public static void applyPurchases(ArrayList<? extends AdvData> adv_list, List purchaseList) {

        if (purchaseList == null) {
            Log.d("EECAL", "set_buy: m_purchaseList=null");
            return;
        }
        for (int i = 0; i < purchaseList.size(); i++) {
            Purchase p = (Purchase) purchaseList.get(i);
            List<String> purchaseSkuList = p.getProducts();
            if (purchaseSkuList.size() == 0) {
                continue;
            }
            String sku = purchaseSkuList.get(0);
            int index = indexOfSku(adv_list, sku);
            if (index != -1) {
                AdvData obj = adv_list.get(index);
                obj.iapData.bought = true;
            }
        }
    }
}
