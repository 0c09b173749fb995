// Stand-in for the pin-lock-view library (not served by any registry here), written for this project:
// a row of dots, one per PIN digit, "●" when entered and "○" when not.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndicatorDots extends LinearLayout {
    public enum IndicatorType { FIXED }

    private IndicatorType type = IndicatorType.FIXED;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorType(IndicatorType type) {
        this.type = type;
    }

    /** Called by PinLockView: shows {@code length} dots with the first {@code filled} ones filled. */
    void update(int length, int filled) {
        while (getChildCount() < length) {
            TextView dot = new TextView(getContext());
            dot.setTextSize(24);
            dot.setPadding(12, 0, 12, 0);
            addView(dot);
        }
        while (getChildCount() > length) removeViewAt(getChildCount() - 1);
        for (int i = 0; i < length; i++) ((TextView) getChildAt(i)).setText(i < filled ? "●" : "○");
    }
}
