// Stand-in for the app-rating dialog library (not served by any registry here), written for this project:
// a Dialog with title, description, five star buttons with a note, a comment field and Submit/Cancel/Later buttons.
package c.d.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import c.d.a.i.b_2;
import java.util.ArrayList;
import java.util.List;

public class a_2 extends Dialog {
    /**
     * Builder. Colour setters take colour resources: g = selected star colour, b = unselected star colour,
     * f = title text, h = description text, d = comment text, e = comment field background,
     * a = button text colour. i = window animation style resource.
     */
    public static class a_3 {
        String positive = "Submit", negative = "Cancel", neutral = "Later", title = "", description = "", hint = "";
        List<String> notes = new ArrayList<>();
        int defaultStars, starColor, starOffColor, titleColor, descriptionColor, commentColor, commentBackground,
                buttonColor, animationStyle;
        boolean commentOn, cancelable = true, cancelOnTouchOutside = true;

        public a_3 e(String positiveText) { positive = positiveText; return this; }

        public a_3 c(String negativeText) { negative = negativeText; return this; }

        public a_3 d(String neutralText) { neutral = neutralText; return this; }

        /** Notes for 1..5 stars. */
        public a_3 a(List<String> starNotes) { notes = starNotes; return this; }

        /** Stars selected when the dialog opens. */
        public a_3 c(int stars) { defaultStars = stars; return this; }

        public a_3 f(String titleText) { title = titleText; return this; }

        public a_3 a(String descriptionText) { description = descriptionText; return this; }

        /** Shows the comment field. */
        public a_3 c(boolean on) { commentOn = on; return this; }

        public a_3 b(String commentHint) { hint = commentHint; return this; }

        public a_3 g(int colorRes) { starColor = colorRes; return this; }

        public a_3 b(int colorRes) { starOffColor = colorRes; return this; }

        public a_3 f(int colorRes) { titleColor = colorRes; return this; }

        public a_3 h(int colorRes) { descriptionColor = colorRes; return this; }

        public a_3 d(int colorRes) { commentColor = colorRes; return this; }

        public a_3 e(int colorRes) { commentBackground = colorRes; return this; }

        public a_3 a(int colorRes) { buttonColor = colorRes; return this; }

        public a_3 i(int styleRes) { animationStyle = styleRes; return this; }

        /** Cancelable (back key). */
        public a_3 a(boolean value) { cancelable = value; return this; }

        /** Canceled on touch outside. */
        public a_3 b(boolean value) { cancelOnTouchOutside = value; return this; }

        /** The dialog for an activity that implements c.d.a.i.b_2. */
        public a_2 a(Activity activity) { return new a_2(activity, this); }
    }

    private final Activity activity;
    private final a_3 opts;
    private final List<Button> stars = new ArrayList<>();
    private TextView note;
    private int rating;

    a_2(Activity activity, a_3 opts) {
        super(activity);
        this.activity = activity;
        this.opts = opts;
    }

    private int color(int res, int fallback) {
        return res == 0 ? fallback : activity.getColor(res);
    }

    /** Builds the content and shows the dialog. */
    public void a() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);

        TextView title = new TextView(activity);
        title.setText(opts.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(color(opts.titleColor, 0xFF000000));
        root.addView(title);

        TextView description = new TextView(activity);
        description.setText(opts.description);
        description.setTextColor(color(opts.descriptionColor, 0xFF000000));
        root.addView(description);

        LinearLayout starRow = new LinearLayout(activity);
        for (int k = 1; k <= 5; k++) {
            Button star = new Button(activity);
            star.setText("★");
            star.setContentDescription("Star " + k);
            final int count = k;
            star.setOnClickListener(v -> select(count));
            stars.add(star);
            starRow.addView(star, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(starRow);

        note = new TextView(activity);
        root.addView(note);

        EditText comment = new EditText(activity);
        comment.setHint(opts.hint);
        comment.setTextColor(color(opts.commentColor, 0xFF000000));
        if (opts.commentBackground != 0) comment.setBackgroundColor(activity.getColor(opts.commentBackground));
        if (!opts.commentOn) comment.setVisibility(android.view.View.GONE);
        root.addView(comment);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(opts.neutral, () -> ((b_2) activity).h()));
        buttons.addView(button(opts.negative, () -> ((b_2) activity).g()));
        buttons.addView(button(opts.positive, () -> ((b_2) activity).a(rating, comment.getText().toString())));
        root.addView(buttons);

        setContentView(root);
        setCancelable(opts.cancelable);
        setCanceledOnTouchOutside(opts.cancelOnTouchOutside);
        if (opts.animationStyle != 0) getWindow().setWindowAnimations(opts.animationStyle);
        select(opts.defaultStars);
        show();
    }

    private Button button(String text, Runnable action) {
        Button b = new Button(activity);
        b.setText(text);
        b.setTextColor(color(opts.buttonColor, 0xFF000000));
        b.setOnClickListener(v -> {
            action.run();
            dismiss();
        });
        return b;
    }

    private void select(int count) {
        rating = count;
        for (int k = 0; k < stars.size(); k++)
            stars.get(k).setTextColor(k < count ? color(opts.starColor, 0xFFFFA000) : color(opts.starOffColor, 0xFFBDBDBD));
        note.setText(count >= 1 && count <= opts.notes.size() ? opts.notes.get(count - 1) : "");
    }
}
