/*
 * Connects a WebView's chrome events to the activity it is given: load progress feeds the
 * activity's progress bar, web permission requests are refused, console messages are swallowed,
 * and HTML fullscreen video is shown by swapping the WebView for the page-supplied view inside the
 * window's content root. onShowCustomView stores that view and its callback on the activity, and
 * onHideCustomView reads them back to undo the swap.
 */
package app.browse;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cnnmsgwh.umgxj.MainInitExecutor;

public final class FullscreenChromeClient extends WebChromeClient {
    /**
     * Source of the WebView, the progress bar and the customView/customViewCallback pair that the
     * fullscreen callbacks read and write.
     */
    public final MainInitExecutor activity;

    public FullscreenChromeClient(MainInitExecutor activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return activity.progressBar;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks each message as handled, so WebView does not log the page's console
        // output itself.
        return true;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        MainInitExecutor activity = this.activity;
        // Only a view left by onShowCustomView is undone; a second hide call finds null and does
        // nothing.
        if (activity.customView != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(activity.customView);
            activity.webView.setVisibility(View.VISIBLE);
            // Restores the non-immersive flags: system bars come back while layout still extends
            // under the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.customView = null;
            WebChromeClient.CustomViewCallback callback = activity.customViewCallback;
            if (callback != null) {
                // The callback is told only after the view has been removed, then cleared so this
                // method calls it once per shown view.
                callback.onCustomViewHidden();
                activity.customViewCallback = null;
            }
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // Every camera, microphone or other web permission request is refused without prompting.
        permissionRequest.deny();
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        MainInitExecutor activity = this.activity;
        // IMMERSIVE_STICKY hides the bars again after a swipe reveals them. The view is then added
        // full size.
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.webView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        // Stored so onHideCustomView can remove this exact view and notify this callback.
        activity.customView = view;
        activity.customViewCallback = callback;
    }
}
