/*
 * Shows each top card as a plain ImageView made in code rather than inflated, with Picasso loading
 * the card's image URL into it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.ui.home.data.CardItem;

/**
 * Cells of the top cards section: the card's image.
 */
public class CardGridAdapter extends ArrayAdapter<CardItem> {

    public CardGridAdapter(Context context, List<CardItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns ImageViews as cells.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        view.setAdjustViewBounds(true);
        Picasso.get().load(getItem(position).getImg()).into(view);
        return view;
    }
}
