/*
 * A RecyclerView decoration that puts the same fixed offsets on all four sides of every item. The
 * offsets are converted once from dp to pixels in the constructor, so no per-item work remains.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same offsets on its four sides (left, top, right, bottom), given in dp and
 * turned into pixels with the context's density; without a context they are taken as pixels.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacingItemDecoration(@Nullable Context context, int left, int top, int right, int bottom) {
        // With no context the density is 1, so the given values are used as raw pixels.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Math.round rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px, and 5 dp at
        // 1.5 gives 7.5, which rounds to 8.
        this.left = Math.round(left * density);
        this.top = Math.round(top * density);
        this.right = Math.round(right * density);
        this.bottom = Math.round(bottom * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same offsets, so the gap between two neighbours is the sum of one
        // side and the other. A bottom of 4 and a top of 4 leave 8 px between rows.
        outRect.set(left, top, right, bottom);
    }
}
