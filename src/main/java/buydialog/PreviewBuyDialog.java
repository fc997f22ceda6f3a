package buydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.norritec.bode_plot.R;

import app.dialog.OnResultListener;

/**
 * Asks whether to preview a paid calculator or to buy it; buy tells which was chosen.
 */
public class PreviewBuyDialog {
    public boolean buy;
    AlertDialog.Builder builder;
    OnResultListener listener;

    public void create(Context context, Activity activity, String message, String buyLabel) {
        builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(buyLabel, (d, w) -> choose(true))
                .setNegativeButton(context.getString(R.string.preview), (d, w) -> choose(false));
    }

    void choose(boolean buy) {
        this.buy = buy;
        listener.onResult("", 0);
    }

    public void show() {
        builder.show();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }
}
