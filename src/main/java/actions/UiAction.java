/*
 * Must run on the UI thread, since it adds views. Each channel's name and id feed one tab and its
 * CategoryTabClickListener, and the tabs go into categoryContainer in array order. Clicking the
 * first tab reuses that tab's own click path to load its category.
 */
package actions;

import android.widget.TextView;

import app.browse.CategoryTabClickListener;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on the UI thread with the site's channel list: one tab per channel in the category row, then
 * the first channel is shown as if its tab were tapped.
 */
public final class UiAction implements Runnable {
    public final HttpSaveWorker worker;
    public final int mode;
    public final JSONArray list;

    public UiAction(HttpSaveWorker worker, int mode, JSONArray list) {
        this.worker = worker;
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final void run() {
        HttpSaveWorker worker = this.worker;
        // One try covers the whole loop, so a channel missing "name" or "id" ends it there. Tabs
        // already added stay, and the first one is still clicked below.
        try {
            for (int i = 0; i < this.list.length(); i++) {
                JSONObject channel = this.list.getJSONObject(i);
                TextView tab = new TextView(worker);
                tab.setText(channel.getString("name"));
                tab.setTextColor(0xFFFFFFFF);
                tab.setPadding(32, 24, 32, 24);
                tab.setOnClickListener(new CategoryTabClickListener(worker, channel.getInt("id"), tab));
                worker.categoryContainer.addView(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (worker.categoryContainer.getChildCount() > 0) {
            worker.categoryContainer.getChildAt(0).performClick();
        }
    }
}
