/*
 * Runnable whose behaviour is chosen by mode. Mode 0 fetches the current page of the current
 * category and posts a ResultPoster with the items; on failure it posts mode 2 through
 * runOnUiThread. Mode 1 fetches the channel list and posts a UiAction with it. Mode 2 undoes a
 * page advance, and any other mode hides the progress bar. fetch and fetchPage are static helpers
 * that read a response body and parse one page.
 */
package app.browse;

import android.view.View;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import actions.UiAction;

public final class MovieLoader implements Runnable {
    public final int mode;
    public final HttpSaveWorker worker;

    public MovieLoader(HttpSaveWorker worker, int mode) {
        this.mode = mode;
        this.worker = worker;
    }

    /**
     * The site's root: https://media.example, unless the system property media.site names another.
     */
    public static String site() {
        return System.getProperty("media.site", "https://media.example");
    }

    public static String fetch(String urlStr) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Reads the whole body with the platform default charset and joins lines with no
        // separator, so newlines are dropped; an error status makes getInputStream throw.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            return sb.toString();
        }
    }

    /**
     * Page page of category categoryId, 50 items a page.
     */
    public static ArrayList<MovieItem> fetchPage(int categoryId, int page) throws Exception {
        // 拼接 URL
        // pid: 分类ID, page: 当前页, limit: 每页条数
        String urlStr = site() + "/api/movlst?pid=" + categoryId +
                "&page=" + page + "&limit=50";

        // A missing result or movslst key, or a non-numeric id, throws JSONException, which run's
        // mode 0 handles like a network failure.
        JSONObject json = new JSONObject(fetch(urlStr));

        // 提取数据：列表位于 result.movslst
        JSONObject result = json.getJSONObject("result");
        JSONArray list = result.getJSONArray("movslst");

        ArrayList<MovieItem> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);

            // ID 为数字，转成字符串
            String id = String.valueOf(item.getInt("id"));

            // 标题，缺失时用默认名
            String name = item.optString("title", "未命名");

            // 封面图
            String pic = item.optString("litpic");

            // optString("litpic") yields an empty string when the key is absent, which
            // MovieGridAdapter renders as the dark placeholder.
            items.add(new MovieItem(id, name, pic));
        }
        return items;
    }

    @Override
    public final void run() {
        HttpSaveWorker worker = this.worker;
        switch (this.mode) {
            case 0:
                try {
                    // 更新 UI
                    worker.runOnUiThread(new ResultPoster(worker, fetchPage(worker.categoryId, worker.currentPage), 0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // 出错回滚页码
                    worker.runOnUiThread(new MovieLoader(worker, 2));
                }
                break;
            case 1:
                try {
                    JSONObject json = new JSONObject(fetch(site() + "/api/channellst"));
                    JSONArray list = json.getJSONArray("result");
                    worker.runOnUiThread(new UiAction(worker, 9, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Takes back the increment made by EndlessScrollListener and releases the loading
                // flag, so a later scroll retries the same page.
                worker.currentPage--;
                worker.isLoading = false;
                break;
            default:
                worker.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
