package com.evbetia.hotmail.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of its content, since the home screen stacks its
 * grids in one ScrollView, where a plain GridView shows a single row.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry lets every row be measured; the
        // shift keeps the value out of the top two bits, which hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
