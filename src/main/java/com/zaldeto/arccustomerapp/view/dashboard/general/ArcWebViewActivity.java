/*
 * Shows a web page full screen: a URL or an HTML body is read from the launching intent and loaded
 * into a WebView, with a loader that the page-finished callback hides. When the isCalculator extra
 * is "1" the URL is dropped so the HTML body is used instead; if neither source remains, only a
 * failure snackbar appears. An SSL error closes the screen.
 */
package com.zaldeto.arccustomerapp.view.dashboard.general;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

public class ArcWebViewActivity extends AppCompatActivity {

    WebView webView;
    String url;
    String body;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag is applied only while AppApplication.blockScreenCapture is true.
        if (AppApplication.blockScreenCapture) {
            // Block screenshots of this screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_arc_web_view);
        container = findViewById(R.id.container);
        webView = findViewById(R.id.webView);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.navBarTitle)).setText("");

        url = getIntent().getStringExtra("url");
        body = getIntent().getStringExtra("body");

        String isCalculator = getIntent().getStringExtra("isCalculator");

        // Only the exact string "1" counts; clearing url here sends the load step below to the
        // HTML body.
        if (isCalculator != null && isCalculator.equals("1")) {
            url = null;
            webView.getSettings().setJavaScriptEnabled(true);
        }

        // With neither source nothing is loaded and no loader is started.
        if (body == null && url == null) {
            ViewUtils.showSnackbar(container, "Failed to load", Snackbar.LENGTH_LONG);
        } else {
            // The loader started here is hidden only by onPageFinished below.
            ViewUtils.showProgress(this, true);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    ViewUtils.hideLoader(ArcWebViewActivity.this);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Toast.makeText(ArcWebViewActivity.this, "Failed to load" + error, Toast.LENGTH_LONG).show();
                    Logger.logError(error.toString());
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // The base WebViewClient cancels the request on an SSL error, and finish then
                    // closes the screen, so such a page is never shown.
                    super.onReceivedSslError(view, handler, error);
                    finish();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning the base result keeps link navigation inside this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            webView.setVisibility(View.VISIBLE);

            // A non-empty URL takes precedence over the body; an empty URL string falls through to
            // the HTML body.
            if (url != null && !url.equals("")) {
                webView.loadUrl(url);
            } else {
                // The body is rendered as UTF-8 HTML with no history URL.
                webView.loadDataWithBaseURL("", body, "text/html", "utf-8", null);
            }
        }

    }

}
