/*
 * Reads and writes cookies for one URL through the platform WebView cookie store. The constructor
 * first probes whether the app can open a private database. Only when that succeeds does it create
 * the CookieSyncManager and mark the store usable. Until then, reads return an empty string and
 * writes do nothing.
 */
package com.nhncorp.nstatlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebkitCookieRepository implements CookieRepository {

    private static final String TAG = "WebkitCookieRepository";
    private String url;
    private volatile boolean cookieSynced = false;

    @SuppressWarnings("deprecation")
    public WebkitCookieRepository(String url, Context context) {
        this.url = url;
        trySyncCookie(context);
    }

    /**
     * Opening the database is only a probe. A thrown error or a null handle counts as corrupted.
     * An open handle is closed straight away and counts as usable.
     */
    private static final boolean isWebViewCorrupted(Context context) {
        try {
            SQLiteDatabase database = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
            if (database != null) {
                database.close();
                return false;
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
            return true;
        }
        return true;
    }

    private synchronized void trySyncCookie(Context context) {
        if (isWebViewCorrupted(context)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        cookieSynced = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getCookie() {
        // Returns an empty string, not null, when syncing never happened, the same as the failure
        // path below.
        if (!cookieSynced) {
            return "";
        }
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Throwable throwable) {
            Log.w(TAG, throwable);
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setCookie(String nid_ses) {
        if (!cookieSynced) {
            return;
        }
        // Each write is followed by sync so the new cookie is pushed from memory to storage.
        CookieManager.getInstance().setCookie(url, nid_ses);
        CookieSyncManager.getInstance().sync();
    }
}
