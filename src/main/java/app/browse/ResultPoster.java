/*
 * Applies a loaded item list to the grid. Mode 0 appends a page to the adapter's items, notifies
 * only the inserted range and clears isLoading. Any other mode replaces the list, refreshes the
 * whole grid and hides the progress bar.
 */
package app.browse;

import android.view.View;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

import java.util.ArrayList;
import java.util.List;

public final class ResultPoster implements Runnable {
    public final int mode;
    public final HttpSaveWorker worker;
    public final List items;

    public ResultPoster(HttpSaveWorker worker, ArrayList items, int mode) {
        this.mode = mode;
        this.worker = worker;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HttpSaveWorker worker = this.worker;
                MovieGridAdapter adapter = worker.adapter;
                // The size is read before addAll so that it marks the first inserted position;
                // e.g. 50 existing items plus 50 new ones notify positions 50 to 99.
                int curSize = adapter.items.size();
                adapter.items.addAll(this.items);

                int newCount = this.items.size();

                // 通知插入的范围
                // 参数1：开始插入的位置 (curSize)
                // 参数2：插入的数量 (newCount)
                adapter.notifyItemRangeInserted(curSize, newCount);

                worker.isLoading = false;
                break;
            default:
                HttpSaveWorker worker2 = this.worker;
                // The adapter now holds this same list object, so later appends by mode 0 write
                // into it.
                worker2.adapter.items = this.items;
                worker2.adapter.notifyDataSetChanged();
                worker2.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
