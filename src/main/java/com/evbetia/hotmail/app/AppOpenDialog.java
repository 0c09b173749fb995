/*
 * Shows a full-width dialog with no title, proceed and cancel buttons, and a native ad that the
 * supplied AdRenderer draws into its container. Proceed runs the action callable and cancel only
 * closes the dialog. Every click then dismisses it.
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

import java.util.concurrent.Callable;

public class AppOpenDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Button proceedButton, cancelButton;
    private Callable<Void> action = null;
    private AdRenderer adRenderer;
    private LinearLayout adContainer;

    public AppOpenDialog(Activity activity,AdRenderer adRenderer) {
        super(activity);
        this.adRenderer = adRenderer;
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed:
                try {
                    // Any exception from the callable is swallowed, so a failing action still ends
                    // with the dialog being dismissed below.
                    action.call();
                } catch (Exception e) {

                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
        // Runs for every clicked view, so proceed also closes the dialog once its action returns.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_open_dialog);
        Window window = getWindow();
        // Set after setContentView, so the window spans the screen width while its height wraps
        // the inflated content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        proceedButton = findViewById(R.id.btn_proceed);
        cancelButton = findViewById(R.id.btn_cancel);
        proceedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        adContainer = findViewById(R.id.app_open_ad_container);
        // Draws into the container looked up just above, which exists only once setContentView has
        // inflated app_open_dialog.
        adRenderer.renderNativeAd(-1,0,adContainer, true);
    }

    @Override
    public void show() {
        super.show();
    }
}
