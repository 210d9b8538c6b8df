/*
 * Drives page loading for the activity's WebView: it toggles the progress bar and swipe-refresh
 * spinner around each load, blocks requests and navigations that MainInitExecutor.isAdUrl flags,
 * and, once a page finishes, injects styling, menu-hiding and permission-blocking scripts, then
 * posts three PageScriptTask passes at 500, 2000 and 5000 ms. PageScriptTask reaches the WebView
 * through this client's activity field, so both classes work on the same activity instance.
 */
package app.browse;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cnnmsgwh.umgxj.MainInitExecutor;

import java.io.ByteArrayInputStream;

public final class PageWebViewClient extends WebViewClient {
    /**
     * Read by PageScriptTask as well as here.
     */
    public final MainInitExecutor activity;

    public PageWebViewClient(MainInitExecutor activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainInitExecutor activity = this.activity;
        // Hidden here and shown again in onPageStarted, so the bar is visible only while a load is
        // in flight.
        activity.progressBar.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner. The three scripts below then run in the finished
        // page: the menu hider that PageScriptTask repeats; a stylesheet that sets body text to
        // 14px, fits images and video to the page width and forces player controls and fullscreen
        // buttons visible and clickable, plus a step giving each video native controls without a
        // download option; and a blocker that hides ad iframes and permission dialogs and replaces
        // the notification, permissions and geolocation APIs with versions that answer denied.
        activity.swipeRefresh.setRefreshing(false);
        // 隐藏视频播放器菜单
        activity.webView.evaluateJavascript("javascript:(function() {" +
            "    try {" +
            "        console.log('隐藏视频播放器菜单...');" +
            "        " +
            "        /* 添加CSS样式隐藏各种播放器菜单 */" +
            "        var style = document.createElement('style');" +
            "        style.innerHTML = '" +
            "            /* 隐藏DPlayer菜单 */" +
            "            .dplayer-menu, .dplayer-contextmenu, .dplayer-setting-box { display: none !important; }" +
            "            /* 隐藏Video.js菜单 */" +
            "            .video-js .vjs-menu, .vjs-contextmenu-ui-menu { display: none !important; }" +
            "            /* 隐藏Plyr菜单 */" +
            "            .plyr__menu, .plyr__menu__container { display: none !important; }" +
            "            /* 隐藏通用上下文菜单 */" +
            "            .context-menu, .contextmenu, .right-click-menu { display: none !important; }" +
            "            [class*=\"context\"][class*=\"menu\"] { display: none !important; }" +
            "            [class*=\"right-click\"] { display: none !important; }" +
            "            /* 隐藏播放器设置菜单 */" +
            "            [class*=\"setting\"][class*=\"menu\"], [class*=\"option\"][class*=\"menu\"] { display: none !important; }" +
            "            /* 禁用用户选择 */" +
            "            video, .dplayer, .video-js, [class*=\"player\"] {" +
            "                -webkit-user-select: none !important;" +
            "                -moz-user-select: none !important;" +
            "                -ms-user-select: none !important;" +
            "                user-select: none !important;" +
            "                -webkit-touch-callout: none !important;" +
            "            }" +
            "        ';" +
            "        document.head.appendChild(style);" +
            "        " +
            "        /* 定期检查并隐藏菜单 */" +
            "        setInterval(function() {" +
            "            var menus = document.querySelectorAll('.dplayer-menu, .dplayer-contextmenu, .context-menu, .contextmenu, [class*=\"menu\"][class*=\"video\"], [class*=\"menu\"][class*=\"player\"]');" +
            "            menus.forEach(function(menu) {" +
            "                menu.style.display = 'none';" +
            "                menu.style.visibility = 'hidden';" +
            "                menu.style.opacity = '0';" +
            "                menu.style.pointerEvents = 'none';" +
            "            });" +
            "        }, 100);" +
            "        " +
            "        console.log('视频播放器菜单隐藏完成');" +
            "    } catch(e) {" +
            "        console.error('隐藏视频播放器菜单失败: ', e);" +
            "    }" +
            "})()", null);
        // PC端样式优化
        activity.webView.evaluateJavascript(
            "javascript:(function() {" +
            "var style = document.createElement('style');" +
            "style.innerHTML = '" +
            "/* PC端样式优化 */" +
            "body { font-size: 14px !important; line-height: 1.4 !important; }" +
            ".container { max-width: 100% !important; }" +
            "img { max-width: 100% !important; height: auto !important; }" +
            "/* 视频播放器优化 */" +
            "video { width: 100% !important; height: auto !important; }" +
            ".video-player, .player-container { width: 100% !important; }" +
            "/* 确保视频播放器和控件可见 */" +
            ".video-container, .player, [class*=\"video\"], [class*=\"player\"] { " +
            "  display: block !important; visibility: visible !important; " +
            "}" +
            "/* 确保视频控制按钮可见和可点击 */" +
            ".video-controls, .player-controls, [class*=\"control\"], .fullscreen-btn, [class*=\"fullscreen\"], [title*=\"全屏\"], [title*=\"fullscreen\"] { " +
            "  display: block !important; visibility: visible !important; " +
            "  pointer-events: auto !important; opacity: 1 !important; " +
            "}" +
            "/* 视频播放器hover效果 */" +
            "video:hover + .video-controls, .video-player:hover .player-controls { " +
            "  opacity: 1 !important; " +
            "}" +
            "';" +
            "document.head.appendChild(style);" +
            "/* 确保视频全屏功能正常 */" +
            "var fixVideos = function() {" +
            "  var videos = document.querySelectorAll('video');" +
            "  videos.forEach(function(video) {" +
            "    video.setAttribute('controls', 'controls');" +
            "    video.setAttribute('controlsList', 'nodownload');" +
            "    video.style.width = '100%';" +
            "    video.style.height = 'auto';" +
            "  });" +
            "};" +
            "if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', fixVideos); else fixVideos();" +
            "})()", null);

        // 轻量级广告拦截和权限阻止
        activity.webView.evaluateJavascript(
            "javascript:(function() {" +
            "/* 轻量级广告拦截和权限阻止 */" +
            "var style = document.createElement('style');" +
            "style.innerHTML = '" +
            "/* 拦截广告 */" +
            "iframe[src*=\"googleads\"], iframe[src*=\"doubleclick\"], [src*=\"googlesyndication\"] { display: none !important; }" +
            "/* 隐藏权限请求弹窗 */" +
            ".permission-dialog, .notification-dialog, [class*=\"permission\"], [class*=\"notification\"], .modal[data-type=\"permission\"] { display: none !important; }" +
            "';" +
            "document.head.appendChild(style);" +
            "/* 阻止权限请求 */" +
            "if (window.Notification) {" +
            "  window.Notification.requestPermission = function() {" +
            "    return Promise.resolve('denied');" +
            "  };" +
            "}" +
            "/* 阻止其他权限API */" +
            "if (navigator.permissions) {" +
            "  navigator.permissions.query = function() {" +
            "    return Promise.resolve({ state: 'denied' });" +
            "  };" +
            "}" +
            "/* 阻止地理位置权限 */" +
            "if (navigator.geolocation) {" +
            "  navigator.geolocation.getCurrentPosition = function(success, error) {" +
            "    if (error) error({ code: 1, message: 'Permission denied' });" +
            "  };" +
            "}" +
            "/* 保留原生弹窗功能，只拦截广告弹窗 */" +
            "var originalOpen = window.open;" +
            "window.open = function(url, name, features) {" +
            "  if (url && url.includes('googleads')) {" +
            "    return null;" +
            "  }" +
            "  return originalOpen.call(window, url, name, features);" +
            "};" +
            "})()", null);

        // 延迟执行的DOM操作
        view.postDelayed(new PageScriptTask(this, 0), 500L);
        // Delays count from this callback: mode 0 at 500 ms, mode 1 at 2000 ms, mode 2 at 5000 ms;
        // posting on the WebView runs each task on the UI thread.
        view.postDelayed(new PageScriptTask(this, 1), 2000L);
        // Mode 2 has no case of its own in PageScriptTask and runs through its default branch.
        view.postDelayed(new PageScriptTask(this, 2), 5000L);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown at each load start; onPageFinished hides it again.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // WebView calls this method on a background thread, not the UI thread, so isAdUrl runs
        // there for every resource the page requests.
        String url = request.getUrl().toString();
        
        if (MainInitExecutor.isAdUrl(activity, url)) {
            // A flagged resource gets a blank text/plain response instead of a network fetch, so
            // the page sees a successful but empty load rather than an error.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
        }
        
        // Returning the superclass result, null by default, lets WebView fetch the resource
        // normally.
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        
        if (MainInitExecutor.isAdUrl(activity, url)) {
            // True cancels the navigation, so tapping a flagged link leaves the current page in
            // place.
            return true;
        }
        
        // 视频链接在当前WebView中打开
        if (url.contains("/play/") || url.contains("video") || url.contains("player")) {
            // False lets this WebView load the URL itself; a URL containing /play/, video or
            // player takes this branch, but the final return gives the same result, so every URL
            // not flagged as an ad loads in place.
            return false; // 在同一页面打开
        }
        
        return false;
    }
}
