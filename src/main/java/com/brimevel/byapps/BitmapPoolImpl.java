/*
 * Supplies Glide's GIF decoder with newly allocated bitmaps and arrays instead of pooled ones, so
 * every obtain call allocates.
 */
package com.brimevel.byapps;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

final class BitmapPoolImpl implements GifDecoder.BitmapProvider {
    @Override
    public void release(Bitmap bitmap) {
        // Recycling frees the pixel memory at once, so the decoder must not touch this bitmap
        // afterwards.
        bitmap.recycle();
    }

    @Override
    @androidx.annotation.NonNull
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    /**
     * Arrays are not reused; once dropped they are simply garbage-collected.
     */
    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(int[] ints) {
    }
}
