package advlist;

import com.android.billingclient.api.Purchase;
import com.norritec.bode_plot.Myapp;

import java.util.List;

/**
 * Marks the app paid when one of the purchases is a product that unlocks it. Nothing is taken
 * back: an empty or missing list leaves the state as it is.
 */
public class IapPurchaseUtil {
    public static void update(Myapp app, List<String> unlockIds, List purchases) {
        if (purchases == null) return;
        for (Object o : purchases) {
            Purchase p = (Purchase) o;
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && unlockIds.contains(p.getProducts().get(0))) {
                app.setExpired();
            }
        }
    }
}
