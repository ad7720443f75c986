/*
 * Builds a WebView in code, turns on JavaScript and loads the url extra. The orientation is set
 * before the content view.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.basic.core.BasicSDK;

/**
 * Shows the "url" extra in a WebView (BasicSDK.loadUrl type 3; the other types extend it), in the
 * game's orientation (BasicSDK.orientation: 2 landscape, otherwise portrait).
 */
public class MeldelixWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(BasicSDK.orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The intent must carry the "url" extra for anything to load.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
