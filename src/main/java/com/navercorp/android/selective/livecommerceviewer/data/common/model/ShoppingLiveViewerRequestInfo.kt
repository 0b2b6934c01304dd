/*
 * Parses the viewer URL once into a Uri and, at construction, derives the viewer kind and id from
 * its path and the tracking and display options from its query. Path reading skips an
 * externals/{serviceId} prefix, so live, replay and short-clip paths read the same with or without
 * it. A mutable set of consumed query names makes later reads of those names return null.
 * getLiveEndUrlAppendExistQuery then rebuilds a URL for another id without them. Vals initialized
 * at construction keep their values; only getters re-read. Only the URL string is parceled, so a
 * restored instance reparses it and starts with no consumed parameters.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerConstants
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerFeature
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl

/**
 * What the viewer was asked to open, read from the broadcast URL given to ShoppingLive.start
 * ({domain}/lives/{id}, /replays/{id}, /shortclips/{id}, with tracking query parameters).
 */
class ShoppingLiveViewerRequestInfo(val url: String) : Parcelable {

    /**
     * This is null when parsing throws. Every reader then sees no path segments and no query, so
     * viewerType resolves from "/" and viewerId falls to 0.
     */
    private val uri: Uri? = runCatching { Uri.parse(url) }.getOrNull()

    /** Query parameters already consumed by the viewer; they read as absent from then on. */
    private val removedParams = mutableSetOf<String>()

    /**
     * Returns null for a consumed name, an absent parameter, or an unparsed URL. removedParams is
     * declared above every property that calls this because initializers run top to bottom; a set
     * declared later would still be null here.
     */
    private fun param(name: String): String? =
        if (name in removedParams) null else runCatching { uri?.getQueryParameter(name) }.getOrNull()

    /** The path segments after an external service's prefix (externals/{serviceId}/...), if any. */
    private val viewerSegments: List<String> = runCatching { uri?.pathSegments }.getOrNull()?.let { segments ->
        if (segments.firstOrNull() == EXTERNALS_PATH) segments.drop(2) else segments
    } ?: emptyList()

    /** The external service whose viewer URL this is (externals/{serviceId}/...), else the query's. */
    val externalServiceId: String? = runCatching { uri?.pathSegments }.getOrNull()?.let { segments ->
        if (segments.firstOrNull() == EXTERNALS_PATH) segments.getOrNull(1) else null
    } ?: param("externalServiceId")

    /**
     * Rebuilds a leading-slash path from the segments after any externals prefix and hands it to
     * getViewerType. For example, segments [lives, 123] give "/lives/123", and no segments give
     * "/".
     */
    val viewerType: ShoppingLiveViewerType? = ("/" + viewerSegments.joinToString("/")).getViewerType()

    /** The viewer kind as the URL's path names it (lives, replays, shortclips). */
    val typePathValue: String? = viewerSegments.firstOrNull()

    /** The id in the URL path: broadcast id for live and replay, short-clip id for a short clip. */
    val viewerId: Long = runCatching { viewerSegments.getOrNull(1)?.toLong() }.getOrNull() ?: 0L

    /**
     * This is 0 for a short clip, whose path id is a clip id, so that id is never treated as a
     * broadcast id.
     */
    val liveId: Long
        get() = if (isShortClip()) 0L else viewerId

    /**
     * This is 0 for every type but a short clip, mirroring liveId.
     */
    val shortClipId: Long
        get() = if (isShortClip()) viewerId else 0L

    /** a short clip named by the URL's "shortclipId" query parameter (a live opened from a clip) */
    val paramShortClipId: Long? = param("shortclipId")?.toLongOrNull()

    /** the server phase the URL asks for ("phase" query parameter; the real servers when absent) */
    val phase: ServerPhase = ServerPhase.getPhase(param("phase"))

    /** tracking referrer code */
    val tr: String = param("tr") ?: ""
    /**
     * These tracking values are read once at construction, so consuming them later with
     * removeLiveEndUrlParams leaves them unchanged. Only the query rebuilt by
     * getLiveEndUrlAppendExistQuery drops them.
     */
    val fm: String? = param("fm")
    val sn: String? = param("sn")
    val ea: String? = param("ea")
    val srk: String? = param("srk")
    val from: String? = param("from")
    val swipe: String? = param("swipe")
    /** an event broadcast, counted as such in the view statistics */
    val isEventViewer: Boolean? = param("eventBroadcast")?.toBooleanStrictOrNull()
    /** the recommendation reason shown as the header's recommend tooltip */
    val recommendTooltip: String? = param("recommendTooltip")
    /** which products the external viewer shows ("type" query parameter) */
    val type: String? = param("type")
    /** the external service's user (esuk), its nickname (esun), gender (esug) and age (esua) */
    val externalUserEsuk: String? = param("esuk")
    val externalUserEsun: String? = param("esun")
    val externalUserEsug: String? = param("esug")
    val externalUserEsua: String? = param("esua")

    /** opened in landscape ("landscape" query parameter) */
    val isLandscapeScheme: Boolean = param("landscape") == "true"

    /** opened from another broadcast as its related live */
    val isRelatedLive: Boolean = param("relatedLive") == "true"

    /**
     * Comma-separated names, each trimmed. For example, "a, b" gives [a, b]. They are matched
     * exactly against feature.value in isOffFeature.
     */
    private val offFeatures: List<String> = param("offFeatures")?.split(",")?.map { it.trim() } ?: emptyList()

    val isOffFeatureSound: Boolean
        get() = isOffFeature(ShoppingLiveViewerFeature.FEATURE_SOUND)

    /**
     * True when the path names no known viewer type, or when the id is missing, non-numeric or not
     * positive, since all of these leave viewerId at 0.
     */
    val isInvalidStartUrl: Boolean
        get() = viewerType == null || viewerId <= 0L

    /** An external service's viewer address (.../externals/{serviceId}/...). */
    val isExternalViewer: Boolean
        get() = externalServiceId != null

    /**
     * The summary that toString returns; it includes the full URL.
     */
    val viewerInfoString: String
        get() = "viewerType=$viewerType, viewerId=$viewerId, url=$url"

    /** Resolution the player is to start at, given by the web page. */
    val resolution: Int?
        get() = param(ShoppingLiveViewerConstants.RESOLUTION)?.toIntOrNull()

    /** Live latency asked for by the web page ("low" for low latency). */
    val liveLatency: String?
        get() = param(ShoppingLiveViewerConstants.LATENCY)

    /** Start position in seconds, given by the web page as the t parameter. */
    val seekPositionSecond: String?
        get() = param("t")

    /**
     * An empty t counts as absent. Being built on a getter, this turns false once "t" is consumed.
     */
    fun hasSeekPositionSecond(): Boolean = !seekPositionSecond.isNullOrEmpty()

    /** Replay highlight to seek to once playback starts, given by the web page as the index parameter. */
    val highlightIndex: Int?
        get() = param("index")?.toIntOrNull()

    /** Marks a query parameter as consumed, so it is not applied again. */
    fun removeLiveEndUrlParams(name: String) {
        // Only the name is recorded and the Uri is untouched. Getters then read null, while vals
        // set at construction keep their values.
        removedParams.add(name)
    }

    /** The URL of another live of the same kind in place of this one, keeping this URL's query less the consumed parameters. */
    fun getLiveEndUrlAppendExistQuery(liveId: Long): String {
        // With no parsed Uri there is nothing to rebuild, so the original string comes back
        // unchanged.
        val source = uri ?: return url
        val segments = source.pathSegments
        // Searches for the current id from the end of the path. For example, /externals/s/lives/12
        // with liveId 34 becomes /externals/s/lives/34. When no segment equals viewerId (0 for an
        // unparsable id), idIndex is -1 and the path is copied unchanged.
        val idIndex = segments.lastIndexOf(viewerId.toString())
        // Keeps the scheme and authority but empties the path and query, so both can be appended
        // back piece by piece.
        val builder = source.buildUpon().path(null).clearQuery()
        segments.forEachIndexed { i, segment -> builder.appendPath(if (i == idIndex) liveId.toString() else segment) }
        // Repeated parameters keep all their values, in order, while consumed names are left out.
        source.queryParameterNames.filter { it !in removedParams }.forEach { name ->
            source.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    /**
     * Each of these compares against viewerType, so all three are false when the path type is not
     * recognised.
     */
    fun isLive(): Boolean = viewerType == ShoppingLiveViewerType.LIVE

    fun isReplay(): Boolean = viewerType == ShoppingLiveViewerType.REPLAY

    fun isShortClip(): Boolean = viewerType == ShoppingLiveViewerType.SHORT_CLIP

    fun isOffFeature(feature: ShoppingLiveViewerFeature): Boolean = offFeatures.contains(feature.value)

    /**
     * True when any one of fm, sn or ea is non-empty.
     */
    fun hasFmSnEa(): Boolean = !fm.isNullOrEmpty() || !sn.isNullOrEmpty() || !ea.isNullOrEmpty()

    /** Same viewer of the same content (query parameters aside). */
    fun equalsValue(other: ShoppingLiveViewerRequestInfo?): Boolean =
        other != null && other.viewerType == viewerType && other.viewerId == viewerId

    /** The page-view log URL of this viewer on the log server; isFirst marks the first view. */
    fun getLcsUrl(isFirst: Boolean): String =
        Uri.parse(ShoppingLiveViewerUrl.lcsDomain + "m").buildUpon()
            .appendQueryParameter("u", url)
            .appendQueryParameter("EOU", "")
            .appendQueryParameter("e", if (isFirst) "first" else "")
            .build()
            .toString()

    override fun toString(): String = viewerInfoString

    override fun describeContents(): Int = 0

    /**
     * Only the URL is written. Everything else is reparsed on read, and the consumed-parameter set
     * is not carried over.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<ShoppingLiveViewerRequestInfo> {
        /**
         * A missing string becomes an empty URL. It has no path, so viewerId is 0 and
         * isInvalidStartUrl is true.
         */
        override fun createFromParcel(source: Parcel): ShoppingLiveViewerRequestInfo =
            ShoppingLiveViewerRequestInfo(source.readString() ?: "")

        override fun newArray(size: Int): Array<ShoppingLiveViewerRequestInfo?> = arrayOfNulls(size)

        /**
         * The first path segment that marks an external service's URL. The segment after it is the
         * service id, and the rest is read as an ordinary viewer path.
         */
        private const val EXTERNALS_PATH = "externals"
    }
}
