/*
 * Wraps an AlertDialog.Builder. initialize builds it from the token texts, and setListener must be
 * called before the user can answer. show then opens it, and the listener reads the choice with
 * getSelectedIndex.
 */
package listdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.norritec.bode_plot.R;

import java.util.ArrayList;

import app.dialog.OnResultListener;
import equation.FormulaToken;

/**
 * Picks one of the tokens by its text. With pickOnTap a tap picks the item and closes the list;
 * otherwise the item whose text is preselected is checked and OK confirms the choice.
 */
public class ListDialog {
    /**
     * Result codes passed to the listener; the string argument is always empty.
     */
    public static int positiveResult = 0;
    public static int negativeResult = 1;
    AlertDialog.Builder builder;
    OnResultListener listener;
    /**
     * Stays -1 when no text matches preselectText.
     */
    int selectedIndex = -1;

    public void initialize(Context context, Activity activity, String title, ArrayList<FormulaToken> items,
                           String preselectText, boolean pickOnTap) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
            // When several texts match, the last one is preselected.
            if (texts[i].equals(preselectText)) selectedIndex = i;
        }
        builder = new AlertDialog.Builder(context).setTitle(title)
                .setNegativeButton(context.getString(R.string.CANCEL), (d, w) -> listener.onResult("", negativeResult));
        if (pickOnTap) {
            // selectedIndex is set before the listener runs, so the listener already reads the
            // tapped item.
            builder.setItems(texts, (d, which) -> {
                selectedIndex = which;
                listener.onResult("", positiveResult);
            });
        } else {
            // Here a tap only moves the check and OK reports it. With no preselect and no tap, OK
            // reports index -1.
            builder.setSingleChoiceItems(texts, selectedIndex, (d, which) -> selectedIndex = which)
                    .setPositiveButton(context.getString(R.string.OK), (d, w) -> listener.onResult("", positiveResult));
        }
    }

    public void show() {
        builder.create().show();
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
