/*
 * Holds one grid cell's thumbnail, title and meta views; MovieGridAdapter assigns these fields
 * right after construction, so they are null until then.
 */
package app.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CellViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView titleView;
    public TextView metaView;

    public CellViewHolder(View view) {
        super(view);
    }
}
