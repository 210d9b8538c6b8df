/*
 * Robolectric tests of the movie page activity. They cover loading, progress and refresh, the
 * scripts injected after load and their timing, ad blocking, fullscreen video, permission denial,
 * and the bridge that opens the native player. Every injected script is also compiled with Rhino.
 */
package com.cnnmsgwh.umgxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browse.PlayerBridge;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTest.ScriptLog.class)
public class PageTest {
    /** Keeps every script the page is given, where the plain shadow keeps only the last. */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so it outlives each test; open() clears it before the activity is built.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the last-script record that the timing checks read.
            super.evaluateJavascript(script, callback);
        }
    }

    private static final String PAGE = "https://media.example/play/101";
    private MainInitExecutor activity;
    private ShadowWebView web;

    @Before
    public void open() {
        ScriptLog.scripts.clear();
        Intent intent = new Intent().putExtra("url", PAGE);
        activity = Robolectric.buildActivity(MainInitExecutor.class, intent).setup().get();
        web = shadowOf(activity.webView);
    }

    private static WebResourceRequest request(String url) {
        // Every method of this proxy returns the parsed Uri, so only getUrl gives a usable answer.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private void idleFor(long millis) {
        // The main looper is paused, so delayed posts run only when its clock is moved on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pageLoadsWithProgressScriptsAndRefresh() throws Exception {
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = web.getWebViewClient();
        // The shadow loads no page, so the client callbacks are driven by hand.
        client.onPageStarted(activity.webView, PAGE, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());

        // Refreshing is set first so the check after onPageFinished can show it cleared.
        activity.swipeRefresh.setRefreshing(true);
        client.onPageFinished(activity.webView, PAGE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());
        assertTrue(web.getLastEvaluatedJavascript().contains("轻量级广告拦截和权限阻止"));
        // Each delayed task ends with the menu script: a marker between them shows each one run.
        for (long delay : new long[]{500, 1500, 3000}) {
            // idleFor adds to the clock, so the three runs are expected 500, 2000 and 5000 ms
            // after onPageFinished. Each check idles one millisecond short of the run, then one
            // more.
            activity.webView.evaluateJavascript("marker", null);
            idleFor(delay - 1);
            assertEquals("marker", web.getLastEvaluatedJavascript());
            idleFor(1);
            assertTrue(web.getLastEvaluatedJavascript().contains("隐藏视频播放器菜单"));
        }
        try (Context js = Context.enter()) {
            js.setLanguageVersion(Context.VERSION_ES6);
            // Every recorded script must parse as ES6, including the bare "marker" evaluated
            // above.
            for (String script : ScriptLog.scripts) {
                js.compileString(script, "page", 1, null);
            }
            // The page has long been parsed when onPageFinished styles its videos.
            Scriptable page = js.initStandardObjects();
            // The fake document returns its one video from querySelectorAll, and that video's
            // setAttribute stores each attribute as a plain property.
            js.evaluateString(page, "var video = {style: {}, setAttribute: function(k, v) { this[k] = v; }};"
                    + "var document = {readyState: 'complete', head: {appendChild: function() {}},"
                    + " createElement: function() { return {}; }, addEventListener: function() {},"
                    + " querySelectorAll: function() { return [video]; }};", "dom", 1, null);
            // The second recorded script is the one expected to give each video controls.
            js.evaluateString(page, ScriptLog.scripts.get(1), "page", 1, null);
            assertEquals("controls", js.evaluateString(page, "video.controls", "dom", 1, null));
        }

        // A pull ends in the listener that the activity gave the layout; Robolectric draws no
        // frames, so the spinner's animation that would call it never ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection reaches the listener the activity set.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void adsAreBlockedAndOtherUrlsLoad() throws Exception {
        WebViewClient client = web.getWebViewClient();
        String ad = "https://pagead2.googlesyndication.com/pagead/show_ads.js";
        // The matched request gets a text/plain response in place of the real one.
        WebResourceResponse blocked = client.shouldInterceptRequest(activity.webView, request(ad));
        assertEquals("text/plain", blocked.getMimeType());
        // A first read of -1 shows the body is empty.
        assertEquals(-1, blocked.getData().read());
        // Returning true keeps the WebView from navigating to the ad.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://ad.doubleclick.net/x")));

        String other = "https://media.example/static/app.js";
        // null and false let the WebView fetch and open other URLs itself.
        assertNull(client.shouldInterceptRequest(activity.webView, request(other)));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(other)));
    }

    @Test
    public void fullscreenVideoMovesInAndOutAndPermissionsAreDenied() {
        WebChromeClient chrome = web.getWebChromeClient();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View video = new View(activity);
        int[] hidden = {0};
        // The callback counts its calls, to check the page is told exactly once when fullscreen
        // ends.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(content, video.getParent());
        // The video goes into the activity's content view and the WebView hides behind it.
        assertEquals(View.GONE, activity.webView.getVisibility());

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(1, hidden[0]);
        // A second hide with nothing shown must not call the callback again.
        chrome.onHideCustomView();
        assertEquals(1, hidden[0]);

        boolean[] denied = {false};
        // A page asking for the camera is refused through deny().
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(PAGE);
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
            }

            public void deny() {
                denied[0] = true;
            }
        });
        assertTrue(denied[0]);
    }

    @Test
    public void bridgePlayOpensTheNativePlayer() {
        // The bridge is read back by the name the activity registered.
        PlayerBridge bridge = (PlayerBridge) web.getJavascriptInterface("Android");
        bridge.play("https://media.example/video/101.m3u8", "电影 1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiDownloadHandler.class.getName(), intent.getComponent().getClassName());

        // Builds the player from the very intent the bridge started.
        ApiDownloadHandler player = Robolectric.buildActivity(ApiDownloadHandler.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The URL reaches the VideoView unchanged.
        assertEquals("https://media.example/video/101.m3u8", video.getVideoURIString());
        // START shows that playback was asked for in onCreate.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("电影 1", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
    }
}
