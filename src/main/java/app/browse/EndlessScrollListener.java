/*
 * Loads the next page as the grid nears its end. On each scroll, if no load is running and the
 * last visible position is within four of the adapter's item count, it sets the shared isLoading
 * flag, advances currentPage and runs MovieLoader mode 0 on a new thread.
 */
package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final HttpSaveWorker worker;
    public final GridLayoutManager layoutManager;

    public EndlessScrollListener(HttpSaveWorker worker, GridLayoutManager layoutManager) {
        this.worker = worker;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        HttpSaveWorker worker = this.worker;

        // 只要不在加载中，且快要滑到底了，就加载下一页
        // 这里的阈值是 4 (倒数第4个出现时就加载)
        if (!worker.isLoading) {
            int lastVisible = this.layoutManager.findLastVisibleItemPosition();
            int totalCount = worker.adapter.items.size();

            // 触发条件：最后可见的索引 >= 总数 - 4
            if (lastVisible >= totalCount - 4 && !worker.isLoading) {

                // Cleared by ResultPoster mode 0 on success, or by MovieLoader mode 2 on failure,
                // which also takes back the page increment below.
                worker.isLoading = true; // 锁上，防止重复加载

                // 页码 +1
                worker.currentPage++;

                // 执行加载任务
                new Thread(new MovieLoader(worker, 0)).start();
            }
        }
    }
}
