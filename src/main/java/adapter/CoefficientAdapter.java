/*
 * Feeds a list of Double coefficients to a list view, one row per item, each with a power label
 * and a formatted value. formatExponent labels a row either as z to the minus position or as a
 * descending power of s counted back from the end of the list. getView shows that HTML label
 * beside a number whose decimal count comes from preferences and can be changed through
 * setDecimals.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.bode_plot.R;

import java.util.ArrayList;
import java.util.Locale;

public class CoefficientAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList items;
    /**
     * When true, rows are labelled z^-position; otherwise they are powers of s, and the last item
     * is the constant term.
     */
    boolean useZ;
    int decimals;

    public CoefficientAdapter(Context context, ArrayList items, boolean useZ) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.useZ = useZ;
        PreferenceData preferenceData = new PreferenceData(context);
        decimals = preferenceData.decimalPlaces;
    }

    // Builds the HTML label of the power belonging to the coefficient at this position
    private String formatExponent(int position) {
        String str;
        if (this.useZ) {
            if (position == 0) {
                return "";
            }
            return "z<sup>-" + position + "</sup>";
        }
        // The last item is s^0, so with four items position 0 gives count 3 and the label
        // "s<sup>3</sup>", while position 2 gives a bare "s".
        int count = (getCount() - 1) - position;
        if (count == 0) {
            str = "";
        } else if (count == 1) {
            str = "s";
        } else {
            str = "s<sup>" + count + "</sup>";
        }
        return str;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // hands that holder back, so the findViewById lookups run once per view.
        if (view == null) {
            view = this.inflater.inflate(R.layout.listadapter_coe_z, (ViewGroup) null);
            ViewHolder createdHolder = new ViewHolder();
            createdHolder.symbolView = (TextView) view.findViewById(R.id.tv_sym);
            createdHolder.valueView = (TextView) view.findViewById(R.id.tv_value);
            view.setTag(createdHolder);
            viewHolder = createdHolder;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The cast means every item in the list must be a Double.
        Double value = (Double) this.items.get(position);
        String formatExponent = formatExponent(position);
        // On API 24 and later Html.fromHtml takes a mode flag; older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.symbolView.setText(Html.fromHtml(formatExponent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            viewHolder.symbolView.setText(Html.fromHtml(formatExponent));
        }
        // With 3 decimals the threshold is 0.001, so in a locale that uses a period 0.0004 prints
        // as "4.000e-04" and 0.002 prints as "0.002".
        double pow = Math.pow(10.0d, (double) (-decimals));
        String scientificFormat = "%." + decimals + "e";
        String fixedFormat = "%." + decimals + "f";
        if (Math.abs(value.doubleValue()) < pow) {
            formatExponent = String.format(Locale.getDefault(), scientificFormat, value);
        } else {
            formatExponent = String.format(Locale.getDefault(), fixedFormat, value);
        }
        viewHolder.valueView.setText(formatExponent);
        return view;
    }

    static class ViewHolder {
        TextView symbolView;
        TextView valueView;

        ViewHolder() {
        }
    }
}
