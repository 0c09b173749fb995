// Stand-in for the pin-lock-view library (not served by any registry here), written for this project:
// callbacks of PinLockView.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
