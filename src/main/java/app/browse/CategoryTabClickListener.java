/*
 * Handles a tap on a category tab by resetting the shared paging state on HttpSaveWorker to
 * START_INDEX of the tapped category, showing the progress bar and starting a WorkerTask on a new
 * thread. It then recolors the tabs so that only the tapped one is highlighted.
 */
package app.browse;

import android.view.View;
import android.widget.TextView;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

import tasks.WorkerTask;

public final class CategoryTabClickListener implements View.OnClickListener {
    public final HttpSaveWorker worker;
    public final int categoryId;
    public final TextView tab;

    public CategoryTabClickListener(HttpSaveWorker worker, int categoryId, TextView tab) {
        this.worker = worker;
        this.categoryId = categoryId;
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        HttpSaveWorker worker = this.worker;
        worker.currentPage = HttpSaveWorker.START_INDEX;
        worker.categoryId = this.categoryId;
        worker.progressBar.setVisibility(View.VISIBLE);

        // 开启加载线程
        new Thread(new WorkerTask(this.categoryId, 2, this.worker)).start();

        // 更新 UI 颜色高亮
        for (int i = 0; i < worker.categoryContainer.getChildCount(); i++) {
            TextView child = (TextView) worker.categoryContainer.getChildAt(i);
            // Every child of categoryContainer is cast to TextView, so any other kind of child
            // view makes the cast throw.
            child.setTextColor(child == this.tab ? 0xFF667EEA : 0xFFFFFFFF);
        }
    }
}
