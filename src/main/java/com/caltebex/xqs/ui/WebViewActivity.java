/*
 * Loads the URL from the EXTRA_URL extra in a WebView with JavaScript and DOM storage enabled,
 * titled by EXTRA_TITLE or left blank. A missing or empty URL shows a toast and finishes before
 * the webView field is set, which is why the back and destroy handlers check it for null.
 */
package com.caltebex.xqs.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltebex.xqs.R;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 网页展示页面，extras "EXTRA_URL"/"EXTRA_TITLE"
 */
public class WebViewActivity extends BaseActivity {
    public static String TAG = "SNS---WebViewActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("EXTRA_URL");
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        initTitle(title == null ? "" : title);
        KLog.i(TAG, "url=" + url);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("链接地址为空");
            finish();
            return;
        }
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only when there is no history does it leave the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
