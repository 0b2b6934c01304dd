/*
 * Keeps one Volley RequestQueue and ImageLoader for the whole process. Both are built on the first
 * getInstance call, using an HurlStack with an explicitly created TLS socket factory and a
 * BitmapLruCache sized by defaultCacheSize. Later calls ignore the context they are given.
 */
package com.brimevel.byapps;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class VolleyManager {
    private static VolleyManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager(Context context) {
        HurlStack hurlStack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(context, hurlStack);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(BitmapLruCache.defaultCacheSize(context)));
    }

    /**
     * synchronized so that threads calling at the same time during first use still create only one
     * instance.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    private SSLSocketFactory createSslSocketFactory() {
        try {
            // Null trust managers make the context use the platform's default certificate validation
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Key managers and the random source are also null, so their platform defaults apply.
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure to set up TLS becomes an AssertionError, which stops the manager from
            // being constructed.
            throw new AssertionError(e);
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
