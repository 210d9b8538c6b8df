/*
 * Its play method is marked @JavascriptInterface so page JavaScript can call it; it opens
 * ApiDownloadHandler with the given url and title as extras, started from the host's owner.
 */
package app.browse;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cnnmsgwh.umgxj.ApiDownloadHandler;
import com.cnnmsgwh.umgxj.MainInitExecutor;

import web.PageHost;

// JS 桥接类
public final class PlayerBridge {
    public PageHost host;

    @JavascriptInterface
    public void play(String url, String title) {
        PageHost host = this.host;
        // Nothing happens while host is unset; owner is cast to MainInitExecutor, so any other
        // owner type throws.
        if (host != null) {
            MainInitExecutor activity = (MainInitExecutor) host.owner;
            Intent intent = new Intent(activity, ApiDownloadHandler.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }
}
