/*
 * Adds a fixed bottom gap under every RecyclerView item except the one at the last adapter
 * position.
 */
package com.brimevel.byapps;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //make the last item has no bottom space
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount()-1){
            // Reached for every position except the last: with 5 items, positions 0 to 3 get the
            // gap and 4 gets none; the adapter must be set, or getAdapter() returns null and this
            // throws.
            outRect.bottom = spacing;
        }
    }
}
