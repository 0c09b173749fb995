// Stand-in for the styled-toast library (not served by any registry here), written for this project:
// toast factories; the toasts are returned unshown.
package e.a.a;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class e_2 {
    /** Success toast: white text on a green background, short duration. */
    public static Toast b(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF388E3C);
        view.setPadding(32, 16, 32, 16);
        toast.setView(view);
        return toast;
    }

    /** Plain toast with the given duration (Toast.LENGTH_SHORT / LENGTH_LONG). */
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
