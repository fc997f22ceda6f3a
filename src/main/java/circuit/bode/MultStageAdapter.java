/*
 * Feeds a ListView with one row per StageComponent from the items list, showing its name and the
 * text from getInfo(context). getView reuses recycled rows through the ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package circuit.bode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_freq_response.act_mult_stage.StageComponent;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

public class MultStageAdapter extends BaseAdapter {
    ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    Context context;

    public MultStageAdapter(Context c, ArrayList items) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.items = items;
    }

    /**
     * Replaces the list reference only; the list on screen changes once the owner calls
     * notifyDataSetChanged.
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
        // Positions double as ids, so an id follows the position, not the item, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_bode_multstage_zcomp, null);

            viewHolder = new ViewHolder();

            viewHolder.refText = convertView.findViewById(R.id.tv_ref);

            viewHolder.valueText = convertView.findViewById(R.id.tv_value);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Casting assumes every item is a StageComponent; any other type throws
        // ClassCastException.
        StageComponent tag = (StageComponent) items.get(position);
        viewHolder.refText.setText(tag.getName());
        String value = tag.getInfo(context);
        viewHolder.valueText.setText(value);

        return convertView;
    }

    static class ViewHolder {
        TextView refText;
        TextView valueText;
    }
}
