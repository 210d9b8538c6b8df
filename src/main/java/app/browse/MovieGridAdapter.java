package app.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnnmsgwh.umgxj.R;

import java.util.List;

import imageutil.ArgChecks;
import imageutil.ThreadChecks;
import options.RequestOptionsBase;
import pools.ItemPool;
import recycler.ItemAdapter;
import recycler.ItemHolder;
import target.ImageTarget;
import transforms.CenterCropTransform;
import transforms.CenterInsideTransform;
import transforms.Downsampling;
import transforms.FitCenterTransform;

/**
 * Grid of MovieItem entries; ResultPoster appends to items or replaces it, so it must be a mutable
 * list.
 */
public final class MovieGridAdapter extends ItemAdapter {
    public List items;
    public ItemPool pool;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
    @Override
    public final void onBindViewHolder(ItemHolder viewHolder, int i) {
        CellViewHolder holder = (CellViewHolder) viewHolder;
        List list = this.items;

        MovieItem item = (MovieItem) list.get(i);

        holder.titleView.setText(item.title);
        // Cleared on every bind so a recycled holder does not keep an earlier row's text.
        holder.metaView.setText("");

        // 图片加载逻辑
        ImageView thumbnail = holder.thumbnail;
        String coverUrl = item.coverUrl;
        View view = holder.itemView;
        if (coverUrl != null && !coverUrl.isEmpty()) {
            Context context = view.getContext();
            // Fails before starting an image load if the view has no context.
            ArgChecks.checkNotNullWithMessage(context,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            com.bumptech.glide.m_2 requestManager = com.bumptech.glide.b_2.a(context).j.b(context);
            RequestOptionsBase baseOptions = (com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) new com.bumptech.glide.k_2(
                    requestManager.f, requestManager, Drawable.class, requestManager.g).y(coverUrl).dontAnimate())
                    .centerCrop();
            Downsampling centerOutside = Downsampling.CENTER_OUTSIDE;
            com.bumptech.glide.k_2 request = (com.bumptech.glide.k_2) baseOptions.transform(new CenterCropTransform());
            ThreadChecks.assertMainThread();
            ArgChecks.checkNotNull(thumbnail);

            // 按 ImageView 的缩放方式选择变换
            RequestOptionsBase viewOptions = request;
            // The scale-type transform is used only when bit 2048 is not set in the request flags
            // and transforms are allowed; otherwise the center crop chosen above stays.
            if (!RequestOptionsBase.isSet(request.flags, 2048) && request.transformationAllowed
                    && thumbnail.getScaleType() != null) {
                switch (thumbnail.getScaleType()) {
                    case CENTER_CROP:
                        // Works on a clone so the shared request keeps its own options.
                        viewOptions = request.clone().scaledTransform(centerOutside, new CenterCropTransform());
                        break;
                    case CENTER_INSIDE:
                        viewOptions = request.clone().scaledTransform(Downsampling.CENTER_INSIDE,
                                new CenterInsideTransform());
                        viewOptions.scaleOnly = true;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        viewOptions = request.clone().scaledTransform(Downsampling.FIT_CENTER, new FitCenterTransform());
                        viewOptions.scaleOnly = true;
                        break;
                    // FIT_XY reuses the center-inside downsampling and transform.
                    case FIT_XY:
                        viewOptions = request.clone().scaledTransform(Downsampling.CENTER_INSIDE,
                                new CenterInsideTransform());
                        viewOptions.scaleOnly = true;
                        break;
                    default:
                        break;
                }
            }

            Class<Bitmap> bitmapClass = Bitmap.class;
            Class transcodeClass = request.H;
            ImageTarget target;
            // Bitmap requests get target mode 0 and any Drawable type mode 1; any other transcode
            // class is rejected.
            if (bitmapClass.equals(transcodeClass)) {
                target = new ImageTarget(thumbnail, 0);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new ImageTarget(thumbnail, 1);
            }
            request.x(target, viewOptions);
        } else {
            // With no cover URL, a dark background is shown and no load is started.
            thumbnail.setBackgroundColor(0xFF333333);
        }

        // 点击事件
        view.setOnClickListener(new CellClickListener(this, 2, item));
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false; the parent attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_cell, viewGroup, false);
        CellViewHolder holder = new CellViewHolder(inflate);
        holder.thumbnail = (ImageView) inflate.findViewById(R.id.videoThumb);
        holder.titleView = (TextView) inflate.findViewById(R.id.videoTitle);
        holder.metaView = (TextView) inflate.findViewById(R.id.videoMeta);
        return holder;
    }
}
