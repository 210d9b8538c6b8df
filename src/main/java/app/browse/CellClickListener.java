/*
 * Opens a tapped cell's movie page: the site root from MovieLoader.site(), then "/play/", then the
 * item's id make the "url" extra of an intent for MainInitExecutor, started from the cell's own
 * context. An id of 101 gives the root followed by /play/101.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import com.cnnmsgwh.umgxj.MainInitExecutor;

/**
 * Opens the tapped movie's page, <site>/play/<id>, in MainInitExecutor.
 */
public final class CellClickListener implements View.OnClickListener {
    public final MovieGridAdapter adapter;
    public final int mode;
    public final MovieItem item;

    public CellClickListener(MovieGridAdapter adapter, int mode, MovieItem item) {
        this.adapter = adapter;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), MainInitExecutor.class);
        intent.putExtra("url", MovieLoader.site() + "/play/" + this.item.id);
        v.getContext().startActivity(intent);
    }
}
