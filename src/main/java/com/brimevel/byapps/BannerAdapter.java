/*
 * Shows a list of banners in a RecyclerView: each row inflates the rolling pop-banner layout,
 * loads the banner image with Glide and forwards taps on the row to the supplied listener with
 * that row's BannerItem.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    private Context context;
    private List<BannerItem> items;
    private OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem banner);
    }

    public BannerAdapter(Context context, List<BannerItem> items, OnBannerClickListener listener) {
        this.context = context;
        // The list is kept by reference, not copied; after changing it the caller must call the
        // adapter's notify methods so RecyclerView rebinds.
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_pop_banner_rolling, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            // The click listener is replaced on every bind, so a recycled row always reports the
            // banner it currently shows. A null listener is stored as is and only fails when a row
            // is tapped.
            holder.bind(items.get(position), listener);

            BannerItem banner = items.get(position);
            // centerCrop fills the image view and trims the overflow; a failed load shows the
            // pop_error drawable instead.
            com.bumptech.glide.Glide.with(this.context)
                        .load(banner.getImageUrl())
                        .apply(new RequestOptions().centerCrop())
                        .error(R.drawable.pop_error)
                        .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_pop_banner_rollingImageView);
        }

        public void bind(BannerItem banner, OnBannerClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(banner);
                }
            });
        }
    }
}
