/*
 * Same row-recycling list adapter pattern, but for RLCCompData entries: each row shows the
 * component name and the text from formatValue(3). Rows appear in list order, which after a preset
 * load is the comparator-sorted order.
 */
package circuit.bode;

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
    ArrayList items = new ArrayList();
    private LayoutInflater inflater;


    public RlcCompAdapter(Context c, ArrayList items) {
        inflater = LayoutInflater.from(c);
        this.items = items;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_bode_multstage_comp, null);

            viewHolder = new ViewHolder();

            viewHolder.refText = convertView.findViewById(R.id.tv_ref);

            viewHolder.valueText = convertView.findViewById(R.id.tv_value);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Casting assumes every item is an RLCCompData; any other type throws ClassCastException.
        RLCCompData tag = (RLCCompData) items.get(position);
        viewHolder.refText.setText(tag.getName());
        String value = tag.formatValue(3);
        viewHolder.valueText.setText(value);

        return convertView;
    }

    static class ViewHolder {
        TextView refText;
        TextView valueText;
    }
}
