/*
 * Immutable value for one grid movie; CellClickListener puts id into the play page URL, and
 * BrowseTest reads title back from the adapter.
 */
package app.browse;

/**
 * One movie of the grid, as the site's movlst lists it.
 */
public final class MovieItem {
    public final String id;
    public final String title;
    public final String coverUrl;

    public MovieItem(String id, String title, String coverUrl) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
    }
}
