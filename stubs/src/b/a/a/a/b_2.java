// Stand-in for the material-style dialog library (not served by any registry here), written for this project:
// a Dialog with an optional header image, a title, a message and one button.
// Chosen meanings: a(int) = header image drawable resource (0 = no image); a(boolean) = cancelable.
package b.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends Dialog {
    public interface c_2 {
        void a(b_2 dialog);
    }

    private final ImageView header;
    private final TextView title;
    private final TextView message;
    private final Button button;

    public b_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        header = new ImageView(context);
        header.setVisibility(View.GONE);
        root.addView(header);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        message = new TextView(context);
        root.addView(message);
        button = new Button(context);
        button.setVisibility(View.GONE);
        root.addView(button);
        setContentView(root);
    }

    /** Header image drawable resource; 0 means no image. */
    public b_2 a(int imageRes) {
        header.setVisibility(imageRes == 0 ? View.GONE : View.VISIBLE);
        if (imageRes != 0) header.setImageResource(imageRes);
        return this;
    }

    /** Whether the dialog can be cancelled (back key / touch outside). */
    public b_2 a(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** Title string resource. */
    public b_2 b(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    /** Message text. */
    public b_2 a(String text) {
        message.setText(text);
        return this;
    }

    /** The single button: its text resource and what a tap does. */
    public b_2 a(int textRes, c_2 listener) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> listener.a(this));
        return this;
    }
}
