/*
 * Binds MovieItem entries from items into grid cells. onCreateViewHolder inflates layout_item_cell
 * and stores its three child views in a CellViewHolder. onBindViewHolder sets the title, clears
 * the meta text, loads the cover with Glide or falls back to a dark background, and attaches a
 * CellClickListener for the item.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cnnmsgwh.umgxj.R;

import java.util.List;

public final class MovieGridAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of MovieItem that ResultPoster either appends to or replaces; it has to be set
     * before the grid asks for getItemCount, which reads its size with no null check.
     */
    public List items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CellViewHolder holder = (CellViewHolder) viewHolder;
        List list = this.items;

        MovieItem item = (MovieItem) list.get(position);

        holder.titleView.setText(item.title);
        // The meta text is cleared on each bind, so a recycled cell does not keep text from
        // another item.
        holder.metaView.setText("");

        // 图片加载逻辑
        ImageView thumbnail = holder.thumbnail;
        String coverUrl = item.coverUrl;
        View view = holder.itemView;
        if (coverUrl != null && !coverUrl.isEmpty()) {
            Glide.with(view).load(coverUrl).dontAnimate().centerCrop().into(thumbnail);
        } else {
            // With no cover URL, a dark background is shown and no load is started; a recycled
            // cell's earlier cover, or its load still under way, is cleared.
            Glide.with(view).clear(thumbnail);
            thumbnail.setBackgroundColor(0xFF333333);
        }

        // 点击事件
        view.setOnClickListener(new CellClickListener(this, 2, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cell, parent, false);
        CellViewHolder holder = new CellViewHolder(row);
        holder.thumbnail = (ImageView) row.findViewById(R.id.videoThumb);
        holder.titleView = (TextView) row.findViewById(R.id.videoTitle);
        holder.metaView = (TextView) row.findViewById(R.id.videoMeta);
        return holder;
    }
}
