/*
 * Binds landing product cards in a RecyclerView. Each item is a map whose keys thum, title, price
 * and link fill the thumbnail, text and click target of a landing_product_item view. Tapping a
 * card's productWrap switches MainActivity's pager to page 1 and loads the item's link in its
 * WebView. The list is changed through addItem, updateItem, removeItem and clearItems, and only
 * updateItem and removeItem notify the adapter.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class LandingRecyclerViewAdapter extends RecyclerView.Adapter<LandingRecyclerViewAdapter.ProductViewHolder> {
    public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    private String logTag = "*>LandingRecylerViewAdapter";
    private int selectedPosition = -1;
    private Context context;

    public LandingRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Always appends to the end; index is not used for placement and is returned as given. No
     * change notification is sent.
     */
    public int addItem(HashMap obj, int index){
        items.add(obj);

        return index;
    }

    /**
     * Swaps in a new empty list without notifying, so the caller has to refresh the view.
     */
    public void clearItems(){
        items = new ArrayList<HashMap<String, String>>();
        selectedPosition = -1;
    }

    public HashMap getItem(int p){ return items.get(p); }

    public void updateItem(HashMap m, int p){ items.set(p, m); notifyDataSetChanged(); }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout productWrap;
        public TextView priceView, titleView;
        public ImageView thumbView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productWrap = (LinearLayout)itemView.findViewById(R.id.productWrap);
            priceView = (TextView)itemView.findViewById(R.id.price);
            titleView = (TextView)itemView.findViewById(R.id.title);
            thumbView = (ImageView)itemView.findViewById(R.id.thum);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                // Adapter position 0 is ignored and every other position is shifted down by one
                // before reaching the listener; for example, adapter position 3 is reported as 2.
                if (position-1 < 0) { return; }

                itemClickListener.onItemClick(v, position-1);
            }
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.landing_product_item, parent, false);
        return new ProductViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The thumbnail is loaded at 400x500 pixels from the item's thum URL.
        RequestBuilder builder = Glide.with(context.getApplicationContext()).load(items.get(position).get("thum"));
        ((RequestBuilder) builder.override(400, 500)).into(holder.thumbView);

        holder.titleView.setText(items.get(position).get("title"));
        holder.priceView.setText(items.get(position).get("price"));

        final String link = items.get(position).get("link");

        holder.productWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.appContext).viewPager.setCurrentItem(1, true);
                ((MainActivity) MainActivity.appContext).pageHolder.webView.loadUrl(link);
            }
        });
    }

    public void removeItem(int p){ items.remove(p); notifyDataSetChanged(); }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int p){ return p; }

    public static interface OnItemClickListener{
        void onItemClick(View v, int p);
    }

    /**
     * Package-private and unset by default; while null, ViewHolder clicks do nothing.
     */
    OnItemClickListener itemClickListener;
}
