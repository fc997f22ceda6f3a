/*
 * Supplies a list of RLCCompData to an Android list view, showing each component's name and
 * formatted value in a row. Rows use the view-holder pattern: a recycled row keeps its two
 * TextViews in its tag, which avoids repeated lookups.
 */
package equation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_freq_response.act_rlc.RLCCompData;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

public class RlcCompAdapter extends BaseAdapter {
    ArrayList items;
    private LayoutInflater inflater;

    public RlcCompAdapter(Context context, ArrayList rlc_items) {
        inflater = LayoutInflater.from(context);
        items = rlc_items;
    }

    /**
     * Only swaps the list reference; it does not notify the view of the change.
     */
    public void setItems(ArrayList rlc_items) {
        items = rlc_items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    static class ViewHolder {
        TextView reference;
        TextView value;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row layout is inflated only when no recycled view is supplied.
        if(view == null)
        {
            view = inflater.inflate(R.layout.listadapter_bode_rlc, null);
            viewHolder = new ViewHolder();
            viewHolder.reference = view.findViewById(R.id.tv_ref);
            viewHolder.value = view.findViewById(R.id.tv_value);
            view.setTag(viewHolder);

        }else
        {
            viewHolder = (ViewHolder)view.getTag();
        }


        // populate values
        RLCCompData d = (RLCCompData) items.get(position);

        viewHolder.reference.setText(d.getName());
        viewHolder.value.setText (d.formatValue(3));
        return view;
    }


}
