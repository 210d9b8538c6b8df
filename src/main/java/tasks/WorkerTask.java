/*
 * Fetches page START_INDEX of categoryId on whatever thread runs it, then posts the result to
 * ResultPoster on the UI thread. On any exception it runs MovieLoader mode 3 there instead.
 */
package tasks;

import app.browse.MovieLoader;
import app.browse.ResultPoster;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

/**
 * Loads page 1 of a tapped tab's category and replaces the grid with it; on failure only the progress
 * bar is hidden.
 */
public final class WorkerTask implements Runnable {
    public final int categoryId;
    public final int mode;
    public final HttpSaveWorker worker;

    public WorkerTask(int categoryId, int mode, HttpSaveWorker worker) {
        this.categoryId = categoryId;
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final void run() {
        HttpSaveWorker worker = this.worker;
        try {
            // The fetch completes before runOnUiThread is called, so only the posting of its
            // result runs on the UI thread.
            worker.runOnUiThread(new ResultPoster(worker, MovieLoader.fetchPage(this.categoryId, HttpSaveWorker.START_INDEX), 1));
        } catch (Exception e) {
            e.printStackTrace();
            worker.runOnUiThread(new MovieLoader(worker, 3));
        }
    }
}
