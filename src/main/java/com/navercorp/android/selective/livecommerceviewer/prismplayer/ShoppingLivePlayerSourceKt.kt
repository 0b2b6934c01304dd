/*
 * Converts player info, whose playback field holds a play-info JSON string, into a player Source
 * and back. toMediaSource first requires a stream URL from that JSON. It then builds a typed
 * source: play info for "streams", live source for "media". If that yields nothing, it falls back
 * to a generic Source carrying the JSON as data. toPlayerInfo reverses either form by reading data
 * or extras, so both directions depend on the same extra keys.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.LiveSource
import com.naver.prismplayer.PlayInfoMediaSource
import com.naver.prismplayer.Source
import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.parseJson
import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.toSource
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import org.json.JSONObject

/**
 * These keys are written by toMediaSource and read by toPlayerInfo; changing one side alone loses
 * that field on the round trip.
 */
private const val EXTRA_LIVE = "live"
private const val EXTRA_SHORT_CLIP = "shortClip"
private const val EXTRA_TITLE = "title"
private const val EXTRA_ID = "id"
private const val EXTRA_PLAYBACK = "playback"

/**
 * The player's source for this play info: the play info JSON is its data (the player's loaders
 * read it), its url the first stream the JSON names. Null when the play info names no stream.
 * A VOD's play info (its "streams") is played as that play info ([PlayInfoMediaSource]): its
 * templates, captions and APIs reach the player. A live's play info (its "media") is played as the
 * live play info it is ([LiveSource], loaded by the player's live loader): the media is live, with
 * its status polled.
 */
internal fun ShoppingLivePlayerInfo.toMediaSource(): Source? {
    // Malformed JSON or a play info with no non-empty stream URL makes the whole conversion return
    // null before any source is built.
    val url = runCatching { streamUrlOf(JSONObject(playback)) }.getOrNull() ?: return null
    val info = this
    val source = when {
        // "streams" is checked first, so a JSON carrying both keys is treated as VOD. A PlayInfo
        // that fails to parse returns null rather than falling back.
        JSONObject(playback).has("streams") -> {
            val playInfo = runCatching { parseJson(playback, PlayInfo::class.java) }.getOrNull() ?: return null
            PlayInfoMediaSource(playInfo).toSource()
        }
        // When Live.playInfoOf gives null, source stays null and the generic Source below is used.
        JSONObject(playback).has("media") -> Live.playInfoOf(playback)?.let { LiveSource(it, title) }
        else -> null
    }
    if (source != null) {
        // Typed sources also get the id and the playback JSON in their extras, so toPlayerInfo can
        // recover them even though their data is not the playback string.
        return source.apply {
            extras.putAll(mapOf(EXTRA_ID to info.contentId, EXTRA_PLAYBACK to info.playback, EXTRA_LIVE to info.isLive, EXTRA_SHORT_CLIP to info.isShortClip, EXTRA_TITLE to info.title))
        }
    }
    // The fallback keeps the playback JSON as data and the content ID as id, which is where
    // toPlayerInfo looks when the id and playback extras are absent.
    return Source(
        id = contentId,
        url = url,
        data = playback,
        extras = mapOf(EXTRA_LIVE to isLive, EXTRA_SHORT_CLIP to isShortClip, EXTRA_TITLE to title),
        title = title,
    )
}

/** The play info a source was made from (the reverse of [toMediaSource]). */
internal fun Source.toPlayerInfo(): ShoppingLivePlayerInfo? {
    // Playback comes from data when it is a String, otherwise from the playback extra. Without
    // either there is nothing to rebuild from, so the result is null.
    val playback = data as? String ?: extras[EXTRA_PLAYBACK] as? String ?: return null
    return ShoppingLivePlayerInfo(
        id = extras[EXTRA_ID] as? String ?: id,
        title = extras[EXTRA_TITLE] as? String ?: title.orEmpty(),
        playback = playback,
        isLive = extras[EXTRA_LIVE] as? Boolean ?: true,
        isShortClip = extras[EXTRA_SHORT_CLIP] as? Boolean ?: false,
    )
}

/** Live play info lists "media" (each with a "path"), VOD play info "streams" (each with a "source"). */
private fun streamUrlOf(json: JSONObject): String? {
    // "media" wins over "streams", and within each the first entry with a non-empty value is used.
    // Example: media [{"path":""},{"path":"b"}] yields "b".
    json.optJSONArray("media")?.let { media ->
        for (i in 0 until media.length()) media.optJSONObject(i)?.optString("path")?.takeIf { it.isNotEmpty() }?.let { return it }
    }
    json.optJSONArray("streams")?.let { streams ->
        for (i in 0 until streams.length()) streams.optJSONObject(i)?.optString("source")?.takeIf { it.isNotEmpty() }?.let { return it }
    }
    return null
}
