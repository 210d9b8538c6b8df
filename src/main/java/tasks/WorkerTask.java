package tasks;

import app.browse.MovieLoader;
import app.browse.ResultPoster;

import com.cnnmsgwh.umgxj.HttpSaveWorker;

/**
 * Loads page 1 of category index for a tapped tab and replaces the grid with it; on failure only the
 * progress bar is hidden.
 */
public final class WorkerTask implements Runnable {
    public final int index;
    public final int mode;
    public final HttpSaveWorker worker;

    public WorkerTask(int index, int mode, HttpSaveWorker worker) {
        this.index = index;
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final void run() {
        HttpSaveWorker worker = this.worker;
        try {
            worker.runOnUiThread(new ResultPoster(worker, MovieLoader.fetchPage(this.index, HttpSaveWorker.START_INDEX), 1));
        } catch (Exception e) {
            e.printStackTrace();
            worker.runOnUiThread(new MovieLoader(worker, 3));
        }
    }
}
