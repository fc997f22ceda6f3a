package advlist;

import com.norritec.inapp.DemoData;

import java.util.ArrayList;

/**
 * The product ids whose purchase unlocks the whole app.
 */
public class IapItemList {
    public static ArrayList<String> create() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(DemoData.SKU_PRO);
        return ids;
    }
}
