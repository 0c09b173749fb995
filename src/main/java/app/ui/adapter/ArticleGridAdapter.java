/*
 * Binds articles to rows. getView reuses or inflates item_article, copies the title, description
 * and source into their text views, and starts a Picasso load of the article image.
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

import app.data.Article;

/**
 * Rows of the articles section: image, title, description and source.
 */
public class ArticleGridAdapter extends ArrayAdapter<Article> {

    public ArticleGridAdapter(Context context, List<Article> items) {
        // Layout id 0 is never used; getView builds each row.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_article, parent, false);
        Article item = getItem(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.item_description)).setText(item.getDescription());
        ((TextView) view.findViewById(R.id.item_source)).setText(item.getSource());
        // The load runs in the background, so the row is returned before its picture arrives;
        // Picasso drops any earlier pending load for the same recycled ImageView.
        Picasso.get().load(item.getImageUrl()).into((ImageView) view.findViewById(R.id.item_icon));
        return view;
    }
}
