/*
 * Shows the page named by the "h5Url" extra in a WebView with JavaScript enabled. A non-empty
 * "h5Title" extra is set as the title once. Otherwise the WebChromeClient copies each page title
 * into the activity title as pages load.
 */
package com.velbevia.travel.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbevia.travel.R;
import com.velbevia.travel.ui.base.BaseActivity;

/**
 * 网页页面：标题h5Title，地址h5Url；标题为空时用网页自己的标题
 */
public class H5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's setup runs with the views
        // already present.
        setContentView(R.layout.activity_h5);
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous WebChromeClient below can read it, and check it on every
        // title event.
        final String title = getIntent().getStringExtra("h5Title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = (WebView) findViewById(R.id.wv_h5);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("h5Url"));
    }
}
