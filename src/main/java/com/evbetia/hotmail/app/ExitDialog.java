/*
 * Asks the user to confirm leaving, in a full-width dialog with no title that also shows a native
 * ad drawn by the supplied AdRenderer. Yes finishes the owning activity, no only closes the
 * dialog, and any click then dismisses it.
 */
package com.evbetia.hotmail.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mailforyahoo.email.R;

public class ExitDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private Button yesButton, noButton;
    private AdRenderer adRenderer;
    private LinearLayout adContainer;

    public ExitDialog(Activity activity, AdRenderer adRenderer) {
        super(activity);
        // Kept so the yes button can finish the activity that opened the dialog.
        this.activity = activity;
        this.adRenderer = adRenderer;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                activity.finish();
                break;
            case R.id.btn_no:
                this.dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        adContainer = findViewById(R.id.exit_ad_container);
        // Needs the exit_ad_container lookup above, which only resolves after setContentView has
        // inflated exit_dialog.
        adRenderer.renderNativeAd(-1,0,adContainer, true);
    }

    @Override
    public void show() {
        super.show();
    }
}
