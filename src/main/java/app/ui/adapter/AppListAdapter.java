/*
 * Binds drawer entries to list rows. getView reuses a recycled row or inflates item_drawer, then
 * sets the entry's title text and its icon from the drawable resource id.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mailforyahoo.email.R;

import java.util.List;

import app.data.IconItem;

/**
 * Rows of the home screen drawer: an icon and a title.
 */
public class AppListAdapter extends ArrayAdapter<IconItem> {

    public AppListAdapter(Context context, List<IconItem> items) {
        // Passes 0 as the layout id since getView inflates rows itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a row for each scrolled position; both fields are
        // overwritten, so no earlier entry shows through.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);
        IconItem item = getItem(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.title);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(item.iconResource);
        return view;
    }
}
