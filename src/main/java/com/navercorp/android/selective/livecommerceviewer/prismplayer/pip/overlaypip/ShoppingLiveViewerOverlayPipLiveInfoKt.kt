/*
 * Pure helpers on ShoppingLiveViewerLiveInfoResult. The reads check status, standByVid or a URL,
 * and the two update functions return copies, leaving the receiver unchanged. One regex drives
 * both URL checks, so for the same URL at most one of them is true: a URL containing /lives/
 * followed by digits counts as a live. For example, a URL with /lives/123 redirects, one with
 * /replays/5 or /lives/abc opens the web view, and a null or blank URL does neither. Session
 * fields that are null keep the old status or title.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoBroadcastResult

/**
 * What the overlay PIP window reads from a broadcast's live info: whether the server sends the
 * viewer elsewhere, which player the window plays, and whether the broadcast has ended.
 */

private val LIVE_URL_PATTERN = Regex("/lives/\\d+")

/** The server redirects the viewer to another broadcast (a live's address). */
internal fun ShoppingLiveViewerLiveInfoResult.needRedirectLive(): Boolean =
    redirectUrl?.let { LIVE_URL_PATTERN.containsMatchIn(it) } == true

/** The server sends the viewer to a web page (an address that is not a broadcast's). */
internal fun ShoppingLiveViewerLiveInfoResult.needShowWebView(url: String?): Boolean =
    !url.isNullOrBlank() && !LIVE_URL_PATTERN.containsMatchIn(url)

/** The live stream plays while the broadcast is on air or paused for a while. */
internal val ShoppingLiveViewerLiveInfoResult.isInitLivePlayer: Boolean
    get() = status?.let { it.isStarted() || it.isPaused() } == true

/** Before it is on air, the broadcast's standby video plays (when it has one). */
internal val ShoppingLiveViewerLiveInfoResult.isRequestStandbyPlayback: Boolean
    get() = status?.isBeforeLiveOnAir() == true && !standByVid.isNullOrBlank()

/**
 * A null status counts as not ended, so the finish view stays hidden until a status arrives.
 */
internal val ShoppingLiveViewerLiveInfoResult.isLiveFinishViewVisible: Boolean
    get() = status?.isEnded() == true

/** The same live info with the play info the server handed over since. */
internal fun ShoppingLiveViewerLiveInfoResult.updatePlayback(playback: String?): ShoppingLiveViewerLiveInfoResult =
    copy(playback = playback)

/** The live info with what the live session pushed (status, title) merged onto it. */
internal fun ShoppingLiveViewerLiveInfoResult.updateLiveInfoFromSession(
    session: ShoppingLiveSessionIoBroadcastResult
): ShoppingLiveViewerLiveInfoResult =
    copy(status = session.status ?: status, title = session.title ?: title)
