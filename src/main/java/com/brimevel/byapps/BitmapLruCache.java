/*
 * An LruCache measured in bytes through sizeOf, so maxSizeBytes limits the decoded pixel memory
 * rather than the number of bitmaps. Volley reads it and fills it through getBitmap and putBitmap
 * with the request key.
 */
package com.brimevel.byapps;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Volley's image cache: the decoded bitmaps in memory, sized by their bytes. */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    /** An eighth of the memory class of this device, in bytes. */
    public static int defaultCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = am != null ? am.getMemoryClass() : 16;
        // A 256 MB memory class gives 256 * 1048576 / 8 = 33554432 bytes (32 MB). With no
        // ActivityManager the figure falls back to 16 MB, giving 2 MB.
        return memoryClassMb * 1024 * 1024 / 8;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Has to be in the same unit as maxSizeBytes; getByteCount gives width times height times
        // bytes per pixel.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
