/*
 * Activity that holds the browsing state: categories load on a background thread, a tab picks
 * categoryId, and a three-column grid shows that category's movies while EndlessScrollListener
 * asks for more pages. Other classes read and write currentPage, categoryId, isLoading and the
 * views directly.
 */
package com.cnnmsgwh.umgxj;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.EndlessScrollListener;
import app.browse.MovieGridAdapter;
import app.browse.MovieLoader;

import java.util.ArrayList;

/**
 * The launcher: a row of category tabs over a grid of the chosen category's movies, loaded a page
 * at a time as the grid scrolls.
 */
public class HttpSaveWorker extends Activity {
    /**
     * The first page of a category.
     */
    public static final int START_INDEX = 1;

    /**
     * Last page shown in the grid; BrowseTest sees 2 after one scroll to the end, and 1 again when
     * that page fails.
     */
    public int currentPage = START_INDEX;
    public int categoryId;
    /**
     * BrowseTest sees this set as soon as a scroll starts a page load, and cleared after either
     * success or failure.
     */
    public boolean isLoading;
    public ProgressBar progressBar;
    public ViewGroup categoryContainer;
    public MovieGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.progressBar = findViewById(R.id.progressBar);
        this.categoryContainer = findViewById(R.id.categoryContainer);

        RecyclerView grid = findViewById(R.id.movieGrid);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        grid.setLayoutManager(layoutManager);
        this.adapter = new MovieGridAdapter();
        this.adapter.items = new ArrayList();
        grid.setAdapter(this.adapter);
        grid.addOnScrollListener(new EndlessScrollListener(this, layoutManager));

        // 加载分类
        new Thread(new MovieLoader(this, 1)).start();
    }
}
