/*
 * Holds a manifest Uri and an untyped payload fixed at construction, and hands both after the
 * snapshot to onManifestChanged.
 */
package com.naver.prismplayer.analytics

import android.net.Uri

/**
 * Forwards the manifest Uri with its payload.
 */
internal class ManifestChangedNotifier(
    private val manifestUri: Uri,
    private val payload: Any
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onManifestChanged(snapshot, manifestUri, payload)
    }
}
