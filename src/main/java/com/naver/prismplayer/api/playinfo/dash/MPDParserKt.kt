@file:JvmName("MPDParserKt")

package com.naver.prismplayer.api.playinfo.dash

import android.util.Xml
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.toException
import java.io.StringReader
import java.net.URI
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

// Any failure that is not already a PlayerError is rethrown as a parse error.
private inline fun <R> runThrowing(block: () -> R): R {
    return try {
        block()
    } catch (t: Throwable) {
        // PlayerError passes through unchanged so errors raised inside block keep their specific
        // code instead of becoming MPD_PARSE_FAIL.
        throw when (t) {
            is PlayerError -> t
            is XmlPullParserException -> ErrorCode.Io.Dash.INVALID_XML.toException(
                t.message,
                cause = t
            )
            else -> ErrorCode.Io.Dash.UNSPECIFIED.toException(
                t.message,
                cause = t,
            )
        }
    }
}

/**
 * Reads an [MPD] from its XML text: the presentation's duration, each representation's BaseURL
 * (resolved against [parse]'s base URL and the BaseURLs above it), bandwidth, size and codecs, and
 * the text adaptation sets as [Subtitle]s.
 */
class MPDParser {

    fun parse(baseUrl: String, text: String): MPD? = runThrowing {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(text))
        var id: String? = null
        var durationMs = 0L
        var found = false
        val representations = ArrayList<Representation>()
        val subtitles = ArrayList<Subtitle>()
        // the BaseURL of each level: MPD, Period, AdaptationSet, Representation
        val bases = ArrayList<String>().apply { add(baseUrl) }
        var setType: String? = null
        var setLang: String? = null
        var setMime: String? = null
        var rep: MutableMap<String, String?>? = null
        var repBase: String? = null
        var setBase: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "MPD" -> {
                        found = true
                        id = parser.getAttributeValue(null, "id")
                        durationMs = parseDurationMs(parser.getAttributeValue(null, "mediaPresentationDuration"))
                    }
                    "AdaptationSet" -> {
                        setMime = parser.getAttributeValue(null, "mimeType")
                        setType = parser.getAttributeValue(null, "contentType") ?: setMime?.substringBefore('/')
                        setLang = parser.getAttributeValue(null, "lang")
                        setBase = null
                    }
                    "Representation" -> {
                        rep = mutableMapOf(
                            "id" to parser.getAttributeValue(null, "id"),
                            "bandwidth" to parser.getAttributeValue(null, "bandwidth"),
                            "width" to parser.getAttributeValue(null, "width"),
                            "height" to parser.getAttributeValue(null, "height"),
                            "codecs" to parser.getAttributeValue(null, "codecs"),
                            "mimeType" to (parser.getAttributeValue(null, "mimeType") ?: setMime)
                        )
                        repBase = null
                    }
                    "BaseURL" -> {
                        val url = parser.nextText().trim()
                        when {
                            rep != null -> repBase = url
                            setType != null -> setBase = url
                            else -> bases.add(resolve(bases.last(), url))
                        }
                    }
                }
                XmlPullParser.END_TAG -> when (parser.name) {
                    "Representation" -> {
                        val r = rep!!
                        val base = resolve(bases.last(), setBase.orEmpty())
                        val uri = resolve(base, repBase.orEmpty())
                        val mimeType = r["mimeType"]
                        val bitrate = r["bandwidth"]?.toIntOrNull() ?: 0
                        val repId = r["id"] ?: representations.size.toString()
                        when (setType) {
                            "text" -> subtitles.add(Subtitle(setLang, Subtitle.Source(uri), Subtitle.Creator(name = mimeType)))
                            "audio" -> representations.add(
                                Representation(uri, AudioTrack(repId, bitrate = bitrate, language = setLang, mimeType = mimeType, codecs = r["codecs"]), mimeType)
                            )
                            else -> representations.add(
                                Representation(
                                    uri,
                                    VideoTrack2(
                                        repId, bitrate,
                                        width = r["width"]?.toIntOrNull() ?: 0,
                                        height = r["height"]?.toIntOrNull() ?: 0,
                                        mimeType = mimeType, codecs = r["codecs"]
                                    ),
                                    mimeType
                                )
                            )
                        }
                        rep = null
                    }
                    "AdaptationSet" -> {
                        setType = null
                        setLang = null
                        setMime = null
                        setBase = null
                    }
                }
            }
        }
        if (found) MPD(id, durationMs, representations, subtitles) else null
    }

    private fun resolve(base: String, url: String): String =
        if (base.isEmpty()) url else if (url.isEmpty()) base else URI(base).resolve(url).toString()

    /** An xs:duration such as "PT1H2M3.5S" in ms; 0 when absent. */
    private fun parseDurationMs(value: String?): Long {
        if (value.isNullOrEmpty()) return 0L
        val match = Regex("^P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?)?$").find(value) ?: return 0L
        val (d, h, m, s) = match.destructured
        val seconds = (d.toDoubleOrNull() ?: 0.0) * 86400 + (h.toDoubleOrNull() ?: 0.0) * 3600 +
            (m.toDoubleOrNull() ?: 0.0) * 60 + (s.toDoubleOrNull() ?: 0.0)
        return MPDUtil.secondToMs(seconds)
    }
}
