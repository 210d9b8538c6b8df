package app.browse;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import actions.UiAction;

/**
 * Runs one job chosen by mode: 0 fetches the current movie page, 1 fetches the channel list, 2
 * undoes a failed page step, any other value hides the progress bar.
 */
public final class MovieLoader implements Runnable {
    public final int mode;
    public final HttpSaveWorker worker;

    public MovieLoader(HttpSaveWorker worker, int i) {
        this.mode = i;
        this.worker = worker;
    }

    @Override
    public final void run() {
        HttpSaveWorker worker = this.worker;
        switch (this.mode) {
            case 0:
                int i = HttpSaveWorker.START_INDEX;
                try {
                    // 拼接 URL
                    // pid: 分类ID, page: 当前页, limit: 每页条数
                    String urlStr = "https://media.example/api/movlst?pid=" + worker.categoryId +
                            "&page=" + worker.currentPage + "&limit=50";

                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // The body is joined line by line with no separators, then parsed as one JSON
                    // object.
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line);
                    reader.close();

                    JSONObject json = new JSONObject(sb.toString());

                    // 提取数据：列表位于 result.movslst
                    JSONObject result = json.getJSONObject("result");
                    JSONArray list = result.getJSONArray("movslst");

                    List<MovieItem> items = new ArrayList<>();
                    // An item without an integer id throws here and fails the whole page, not just
                    // that item.
                    for (int i2 = 0; i2 < list.length(); i2++) {
                        JSONObject item = list.getJSONObject(i2);

                        // ID 为数字，转成字符串
                        String id = String.valueOf(item.getInt("id"));

                        // 标题，缺失时用默认名
                        String name = item.optString("title", "未命名");

                        // 封面图
                        String pic = item.optString("litpic");

                        items.add(new MovieItem(id, name, pic));
                    }

                    // 更新 UI
                    worker.runOnUiThread(new ResultPoster(worker, (ArrayList) items, 0));

                } catch (Exception e) {
                    // Posted to the UI thread, where the scroll listener advanced the page and set
                    // the loading flag.
                    e.printStackTrace();
                    // 出错回滚页码
                    worker.runOnUiThread(new MovieLoader(worker, 2));
                }
                break;
            case 1:

                int start = HttpSaveWorker.START_INDEX;
                try {
                    URL url = new URL("https://media.example/api/channellst");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line);
                    reader.close();
                    JSONObject json = new JSONObject(sb.toString());
                    JSONArray list = json.getJSONArray("result");
                    worker.runOnUiThread(new UiAction(worker, 9, list));
                } catch (Exception e) {
                    // On failure only the stack trace is printed; nothing is posted to the UI.
                    e.printStackTrace();
                }
                break;
            case 2:
                // Takes back the page increment made before loading and unlocks, so a later scroll
                // retries the same page.
                worker.currentPage--;
                worker.isLoading = false;
                break;
            default:
                worker.progressBar.setVisibility(8);
                break;
        }
    }
}
