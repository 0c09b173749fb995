// Stand-in for the pin-lock-view library (not served by any registry here), written for this project:
// a number keypad (Buttons "1".."9", "0" and "DEL") that reports the entered PIN to a PinLockListener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A keypad whose Buttons build the PIN digit by digit for the listener and the dots; unlike the
 * library's view, which reads pin length, colours and similar settings from XML attributes, this
 * stub passes the AttributeSet only to LinearLayout, so the length stays 4 until setPinLength is
 * called.
 */
public class PinLockView extends LinearLayout {
    private final List<Button> keys = new ArrayList<>();
    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots dots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell;
            if (labels[i].isEmpty()) {
                cell = new View(context);
            } else {
                Button b = new Button(context);
                b.setText(labels[i]);
                final String label = labels[i];
                b.setOnClickListener(v -> press(label));
                keys.add(b);
                cell = b;
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(String key) {
        if (key.equals("DEL")) {
            if (pin.isEmpty()) return;
            pin = pin.substring(0, pin.length() - 1);
            updateDots();
            if (listener == null) return;
            listener.onPinChange(pin.length(), pin);
            if (pin.isEmpty()) listener.onEmpty();
        } else {
            if (pin.length() >= pinLength) return;
            pin += key;
            updateDots();
            if (listener == null) return;
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == pinLength) listener.onComplete(pin);
        }
    }

    private void updateDots() {
        if (dots != null) dots.update(pinLength, pin.length());
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        updateDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDots();
    }

    public void setTextColor(int color) {
        for (Button b : keys) b.setTextColor(color);
    }

    public void resetPinLockView() {
        pin = "";
        updateDots();
    }
}
