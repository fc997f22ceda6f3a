/*
 * Builds the list of purchasable entries for the About page, each an AdvData carrying an IAPData;
 * the list holds only the Pro entry.
 */
package com.norritec.inapp;

import android.content.Context;

import com.norritec.act_calculator_adv.AdvData;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

/**
 * The products of the About page; entry 0 is the Pro version, which unlocks the whole app.
 */
public class DemoData extends AdvData {
    public static final String SKU_PRO = "sku_pro_version";

    DemoData(String title) {
        super(0, 0, title, null);
    }

    public static ArrayList<DemoData> createList(Context context) {
        ArrayList<DemoData> list = new ArrayList<>();
        DemoData pro = new DemoData(context.getString(R.string.pro_version));
        // Starts as not bought, named after the entry's own title, with SKU_PRO as the product id.
        pro.setIapData(new IAPData(pro.title, SKU_PRO, context.getString(R.string.pro_description), false));
        list.add(pro);
        return list;
    }
}
