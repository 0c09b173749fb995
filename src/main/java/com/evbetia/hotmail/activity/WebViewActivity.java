/*
 * Shows the page whose address arrives in the "APP_URL" intent extra inside an AdvancedWebView
 * with JavaScript and pop-up windows enabled, with a banner from AdRenderer below it. The activity
 * is the web view's listener: page start and finish show and hide one ProgressDialog, and
 * downloads are handed to AdvancedWebView.handleDownload. Lifecycle events and activity results
 * are passed on to the web view. Leaving takes two back presses within two seconds.
 */
package com.evbetia.hotmail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mailforyahoo.email.R;
import com.evbetia.hotmail.app.AdRenderer;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity extends Activity implements AdvancedWebView.Listener {
    private String logTag;
    private String url;
    private AdvancedWebView webView;
    ProgressDialog progressDialog;

    AdRenderer adManager;


    void loadBanner() {
        adManager = new AdRenderer("web", this);
        adManager.renderNativeBanner(-1, 0, findViewById(R.id.banner_container_web), false);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        Log.e(logTag, "error desc = " + description);
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Page callbacks arrive after onCreate returns, so the dialog created after loadUrl
        // already exists here.
        progressDialog.show();
        Log.d(logTag, "on page started");
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // A false result is only logged; the user gets no message.
        boolean downloaded = AdvancedWebView.handleDownload(this, url, suggestedFilename);
        if (!downloaded) {
            Log.e(logTag, "error downloading file,url = " + url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        progressDialog.dismiss();
        Log.d(logTag, "on page finished");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding lets the web view receive results of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean exiting = false;

    @Override
    public void onBackPressed() {
        if (exiting) {
            super.onBackPressed();
        } else {
            exiting = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The first press is still handed to the web view, as well as arming the exit.
            webView.onBackPressed();
            // A second press within 2 s finishes the activity; after that the next press arms the
            // exit again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    exiting = false;
                }
            }, 2000);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "WebViewActivity";
        url = getIntent().getStringExtra("APP_URL");
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        webView.setListener(this, this);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        loadBanner();
    }

    @Override
    protected void onDestroy() {
        // Lets the web view and the loading dialog release their resources before the activity is
        // torn down.
        webView.onDestroy();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The web view is paused before the framework call and resumed after it, so the two steps
        // mirror each other.
        webView.onPause();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }


}
