/*
 * Shows a remote privacy page in a WebView under a toolbar whose navigation button closes the
 * screen. When a connection is detected, loadPage installs a client that shows a progress dialog
 * while loading and keeps followed links inside the WebView; offline, a toast is shown and nothing
 * loads. Back steps through the WebView history before leaving, and long presses are suppressed.
 */
package com.midevex.weddingcakes;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PrivacyActivity extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;
    boolean connected;
    ConnectionDetector connectionChecker;

    /**
     * The client's progressDialog is created on the first onLoadResource. That callback fires for
     * every resource, so the null check limits it to one dialog per load. onPageFinished dismisses
     * and clears the dialog so the next navigation gets a new one.
     */
    private void loadPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    try {
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    } catch (Exception e) {

                        e.printStackTrace();
                        progressDialog = new ProgressDialog(PrivacyActivity.this);

                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {


                    if (progressDialog != null) {

                        progressDialog.cancel();
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


            // Loading the URL in the same view and returning true keeps clicked links inside this
            // WebView instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the WebView while history exists, and leaves the
        // activity only from the first page.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        connectionChecker = new ConnectionDetector(PrivacyActivity.this);
        connected = connectionChecker.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // Tints the overflow menu icon white to match the title.
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView = (WebView) findViewById(R.id.webvw_show);

        webView.setHorizontalScrollBarEnabled(false);

        if (connected) {
            loadPage("http://catalog.example/appprivacy.html");
        } else {

            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }
        // Removes any touch listener, leaving touches to the WebView's own handling.
        webView.setOnTouchListener(null);

        //set longpress listener
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press here keeps the WebView from acting on it; the lines
                // below also turn off long clicks and haptic feedback.
                return true;
            }
        });

        //disable long press and haptic feedback for the entire webview
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }


}
