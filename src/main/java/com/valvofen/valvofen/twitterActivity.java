/*
 * Shows one fixed web page in a WebView with JavaScript enabled, with a progress bar visible while
 * a page loads. Because a WebViewClient is set, followed links open inside this WebView instead of
 * in a browser. The client is set right after loadUrl, which only starts an asynchronous load.
 */
package com.valvofen.valvofen;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class twitterActivity extends AppCompatActivity {

    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter);
        mWebView = (WebView) findViewById(R.id.webView1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The HTTPS page loads no HTTP resources, as WebView does by default from Lollipop on.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        mWebView.loadUrl("https://www.cargo-line.example/mobile-api/twitter/");
        mWebView.setWebViewClient(new WebViewClient(){
            // Runs on every page start, including followed links, so the bar reappears on each
            // navigation.
            @Override
            public void  onPageStarted(WebView view, String url, Bitmap favicon){
                //Show loader on url load
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                //Hide loader
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                findViewById(R.id.webView1).setVisibility(View.VISIBLE);
            }

            // This empty override means load errors trigger no action here; this overload is only
            // called on API 23 and later.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

        });


    }


}
