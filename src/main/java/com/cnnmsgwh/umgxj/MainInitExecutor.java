/*
 * Shows one movie page in a WebView loaded from the intent's "url" with JavaScript on. The web
 * view client and chrome client both get the activity, and PageTest shows them driving its
 * progress bar, refresh spinner and fullscreen views. The "Android" bridge lets page scripts open
 * the native player.
 */
package com.cnnmsgwh.umgxj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browse.FullscreenChromeClient;
import app.browse.PageWebViewClient;
import app.browse.PlayerBridge;
import app.util.collect.ImmutableList;

import web.PageHost;

/**
 * A movie's page in a WebView; pulling down reloads it. The page's JavaScript reaches the native
 * player through the "Android" interface (PlayerBridge).
 */
public class MainInitExecutor extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read off the UI thread by shouldInterceptRequest, so it never changes after onCreate.
     */
    public ImmutableList adKeywords;

    /**
     * True when the URL contains one of the ad keywords.
     */
    public static boolean isAdUrl(MainInitExecutor activity, String url) {
        // Plain substring match in resource order; the first hit returns true, and an empty list
        // never matches.
        for (Object keyword : activity.adKeywords) {
            if (url.contains((String) keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        // Set before any client is installed or any load starts, so the list is complete before
        // the first request is checked.
        this.adKeywords = ImmutableList.copyOfArray(getResources().getStringArray(R.array.ad_keywords));
        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progressBar);
        this.swipeRefresh = findViewById(R.id.swipeRefresh);

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setWebChromeClient(new FullscreenChromeClient(this));
        PlayerBridge bridge = new PlayerBridge();
        bridge.host = new PageHost(this);
        // Registered before loadUrl so the interface exists when the page's scripts first run.
        this.webView.addJavascriptInterface(bridge, "Android");
        // One pull calls reload on this WebView, as PageTest checks.
        this.swipeRefresh.setOnRefreshListener(this.webView::reload);

        this.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
