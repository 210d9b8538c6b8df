/*
 * Robolectric tests of the browsing activity against a local Site HTTP server. They cover the
 * start-up tabs and first page, switching category, loading the next page on scroll, recovering
 * from a failed page, and a grid cell's cover, background and click.
 */
package com.cnnmsgwh.umgxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.until;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.CellViewHolder;
import app.browse.MovieItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Site;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private Site site;
    private HttpSaveWorker activity;
    private RecyclerView grid;

    @Before
    public void start() throws Exception {
        site = new Site();
        // Each test gets a fresh Site, and MovieLoader.site() is expected to follow this property,
        // as the play URL check below relies on.
        System.setProperty("media.site", site.root);
        activity = Robolectric.buildActivity(HttpSaveWorker.class).setup().get();
        grid = activity.findViewById(R.id.movieGrid);
        // Categories and the first page load on background threads, so setup waits until the grid
        // has rows.
        until(() -> grid.getChildCount() > 0);
    }

    @After
    public void stop() {
        site.server.stop(0);
    }

    private TextView tab(int i) {
        return (TextView) activity.categoryContainer.getChildAt(i);
    }

    private String title(int i) {
        return ((MovieItem) activity.adapter.items.get(i)).title;
    }

    @Test
    public void startShowsTabsAndFirstCategory() {
        assertEquals(3, activity.categoryContainer.getChildCount());
        assertEquals("电影", tab(0).getText().toString());
        assertEquals("动漫", tab(2).getText().toString());
        // The first category's first page holds 50 movies.
        assertEquals(50, activity.adapter.getItemCount());
        assertEquals("电影 1", title(0));
        // The first tab was clicked during start-up, so it carries the selected colour.
        assertEquals(0xFF667EEA, tab(0).getCurrentTextColor());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void tabTapReplacesGridWithItsCategory() throws Exception {
        tab(1).performClick();
        // The progress bar shows while the click is handled, before the load ends.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        until(() -> activity.adapter.getItemCount() == 5);
        assertEquals("电视剧 1", title(0));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Only the tapped tab keeps the selected colour; the others go back to white.
        assertEquals(0xFFFFFFFF, tab(0).getCurrentTextColor());
        assertEquals(0xFF667EEA, tab(1).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, tab(2).getCurrentTextColor());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        grid.scrollBy(0, 100000);
        // Scrolling far past the end asks for page 2, whose five movies bring the total to 55.
        until(() -> activity.adapter.getItemCount() == 55);
        assertEquals("电影 51", title(50));
        assertEquals(2, activity.currentPage);
        assertFalse(activity.isLoading);
    }

    @Test
    public void aPageThatFailsIsTakenBackAndTriedAgain() throws Exception {
        // With the server stopped, the next page fails: the page counter goes back to 1 and the
        // grid keeps its 50.
        site.server.stop(0);
        grid.scrollBy(0, 100000);
        assertTrue(activity.isLoading);
        until(() -> !activity.isLoading);
        assertEquals(1, activity.currentPage);
        assertEquals(50, activity.adapter.getItemCount());

        site = new Site();
        System.setProperty("media.site", site.root);
        // A short scroll up and back makes the listener look at the end again, now with a live
        // server.
        grid.scrollBy(0, -10);
        grid.scrollBy(0, 10);
        until(() -> activity.adapter.getItemCount() == 55);
        assertEquals(2, activity.currentPage);
    }

    @Test
    public void cellShowsTitleAndCoverAndOpensThePage() throws Exception {
        CellViewHolder first = (CellViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("电影 1", first.titleView.getText().toString());
        // This cell's meta line stays empty.
        assertEquals("", first.metaView.getText().toString());
        until(() -> first.thumbnail.getDrawable() != null);
        // A loaded cover leaves no placeholder background.
        assertNull(first.thumbnail.getBackground());

        grid.scrollToPosition(9);
        until(() -> grid.findViewHolderForAdapterPosition(9) != null);
        CellViewHolder noCover = (CellViewHolder) grid.findViewHolderForAdapterPosition(9);
        // The tenth movie has no cover and shows a 0xFF333333 background instead.
        assertEquals(0xFF333333, ((ColorDrawable) noCover.thumbnail.getBackground()).getColor());

        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainInitExecutor.class.getName(), intent.getComponent().getClassName());
        // The first movie's id is 101, so its page is the site root followed by /play/101.
        assertEquals(site.root + "/play/101", intent.getStringExtra("url"));

        // A cell that showed a cover and is bound again to a movie with none.
        activity.adapter.onBindViewHolder(first, 9);
        // Rebinding must clear the old cover, or the cell would show another movie's picture.
        assertNull(first.thumbnail.getDrawable());
    }
}
