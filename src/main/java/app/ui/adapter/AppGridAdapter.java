/*
 * Binds home-screen app entries to grid cells. getView reuses a recycled cell or inflates
 * item_app_grid, writes the entry's title, and has Picasso load its image URL into the icon in the
 * background.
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
import com.squareup.picasso.Picasso;

import java.util.List;

import app.data.FeedItem;

/**
 * Grid cells of a home screen apps section: the app's icon and its title.
 */
public class AppGridAdapter extends ArrayAdapter<FeedItem> {

    public AppGridAdapter(Context context, List<FeedItem> items, String section) {
        // Layout id 0 is never used, because getView always supplies the cell view itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Title and icon are both rewritten on each call, so a recycled cell shows nothing of its
        // earlier item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_app_grid, parent, false);
        FeedItem item = getItem(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
        Picasso.get().load(item.getImageUrl()).into((ImageView) view.findViewById(R.id.item_icon));
        return view;
    }
}
