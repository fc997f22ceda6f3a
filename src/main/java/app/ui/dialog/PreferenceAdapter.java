/*
 * Supplies a three-row list of preference items from a PreferenceData source. Each row shows a
 * title and then either a checkbox or a value text, depending on whether the data marks that
 * position as a checkbox item. Row views are recycled through a ViewHolder kept in the view tag,
 * so the three child lookups run only when a row is first inflated.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.bode_plot.R;

public class PreferenceAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    PreferenceData data;

    public PreferenceAdapter(Context c, PreferenceData _data) {
        inflater = LayoutInflater.from(c);
        context = c;
        data = _data;
    }

    @Override
    public int getCount() {
        // The row count is fixed at three, whatever the data holds.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        // Rows have no backing item objects; callers get null and work by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A new row is inflated and its children looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_pref, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item);
            holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_enable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(data.getItemTitle(context, position));
        holder.dataView.setText(data.getItemValue(context, position));
        holder.checkBox.setChecked(data.isChecked(position));
        // Tags the checkbox with its row position as a decimal string, for example "2" for the
        // third row.
        holder.checkBox.setTag("" + position);
        // checkbox items show the checkbox, the others show their value text
        boolean enable = data.isCheckboxItem(position);
        // Exactly one of the two widgets is visible. Both visibilities are set on every bind, so a
        // recycled row never keeps the layout of its previous position.
        holder.checkBox.setVisibility(enable ? View.VISIBLE : View.GONE);
        holder.dataView.setVisibility(enable ? View.GONE : View.VISIBLE);
        return convertView;
    }


    static class ViewHolder {
        TextView titleView;
        TextView dataView;
        CheckBox checkBox;
    }

}
