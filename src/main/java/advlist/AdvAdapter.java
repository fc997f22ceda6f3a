package advlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_calculator_adv.AdvData;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

/**
 * Rows of the calculator list: icon, title, and for a paid calculator its price or that it is
 * bought.
 */
public class AdvAdapter extends BaseAdapter {
    final LayoutInflater inflater;
    final Context context;
    final ArrayList<AdvData> items;

    public AdvAdapter(Context context, ArrayList<AdvData> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = inflater.inflate(R.layout.listadapter_adv, parent, false);
        AdvData item = items.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(item.iconRes);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
        TextView price = view.findViewById(R.id.tv_price);
        price.setVisibility(item.hasIap ? View.VISIBLE : View.GONE);
        if (item.hasIap) price.setText(item.iapData.bought ? context.getString(R.string.bought) : item.iapData.price);
        return view;
    }
}
