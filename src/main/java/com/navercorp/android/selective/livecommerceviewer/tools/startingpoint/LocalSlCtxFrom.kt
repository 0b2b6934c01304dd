/*
 * Names the two places a saved slCtx can come from, so callers can branch on its source.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

/**
 * Where a saved tracking context (slCtx) was found: the viewer's preferences, or a cookie of the
 * portal's web pages.
 */
enum class LocalSlCtxFrom {
    PREFERENCE,
    WEB
}
