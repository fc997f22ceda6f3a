/*
 * Serves the shared list of roots to a ListView, one built-in text row each. The list is held by
 * reference, so later changes show once the view is told to refresh.
 */
package roots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import complex.Complex;
import math.ComplexFormatter;

/**
 * One row per root, as a + b i.
 */
public class RootListAdapter extends BaseAdapter {
    final LayoutInflater inflater;
    final ArrayList<Complex> roots;

    public RootListAdapter(Context context, ArrayList<Complex> roots) {
        this.inflater = LayoutInflater.from(context);
        this.roots = roots;
    }

    @Override
    public int getCount() {
        return roots.size();
    }

    @Override
    public Object getItem(int position) {
        return roots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        // simple_list_item_1 is a single TextView, so the cast holds.
        if (view == null) view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view).setText(ComplexFormatter.formatComplex(roots.get(position), 4));
        return view;
    }
}
