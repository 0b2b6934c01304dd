/*
 * Turns a JSON metadata tree into MetaTrack, MetaComponent, MetaEvent, MetaRegion and EventTime
 * values, and tests whether a playback time falls inside an EventTime. Data flows top down:
 * parseTracks maps an array to tracks, each track parses its components, each component its
 * events, and each event its time and regions. Each parse function except parseTracks and
 * parseColor catches any throwable, logs it and returns null, and the callers map with mapNotNull,
 * so one malformed entry is dropped while its siblings survive.
 */
package com.naver.prismplayer.metadata

import android.graphics.Color
import android.graphics.PointF
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.getFloat
import com.naver.prismplayer.util.mapNotNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "META"

private val EMPTY_POINT_F = PointF(0f, 0f)

/**
 * POINT matches any time at or after the point. RANGE and TIME_TABLE windows include both ends,
 * and an empty time table never matches. Example for PERIODIC with interval 10000 and exposure
 * 2000: time 21500 gives remainder 1500 and matches, while time 25000 gives 5000 and does not.
 */
operator fun EventTime.contains(time: Long): Boolean {
    return when (type) {
        EventTimeType.POINT -> startTime <= time
        EventTimeType.PERIODIC -> {
            // for periodic events startTime carries the interval
            if (startTime == 0L) false
            else {
                // Kotlin's % keeps the sign of the dividend, so a negative time gives a negative
                // remainder, which the next line rejects.
                val p = time % startTime
                !(0 > p || exposureTime < p)
            }
        }
        EventTimeType.RANGE -> time in startTime..(startTime + exposureTime)
        EventTimeType.TIME_TABLE -> timeTable.any { time in it.startTime..(it.startTime + it.exposureTime) }
    }
}

/**
 * A value containing '#' is parsed as is, and an eight-character value gets '#' prepended, so
 * "80FF0000" becomes "#80FF0000". Any other value is passed unchanged. Null or unparsable input
 * yields Color.TRANSPARENT instead of throwing.
 */
fun parseColor(value: String?): Int {
    return try {
        value?.run {
            when {
                contains("#") -> Color.parseColor(this)
                length == 8 -> Color.parseColor("#$this")
                else -> Color.parseColor(this)
            }
        } ?: Color.TRANSPARENT
    } catch (e: Throwable) {
        Color.TRANSPARENT
    }
}

/**
 * A missing required field makes the whole component null. Events that fail to parse are dropped
 * one by one, and customData is kept as raw JSON text.
 */
fun parseComponent(json: JSONObject): MetaComponent? = try {
    MetaComponent(
        json.getString("componentId"),
        json.getString("componentType"),
        json.getString("serviceId"),
        json.getString("version"),
        json.getBoolean("visible"),
        json.opt("customData")?.toString(),
        json.getJSONArray("events").mapNotNull {
            (it as? JSONObject)?.run { parseEvent(this) }
        }
    )
} catch (e: Throwable) {
    Logger2.e(TAG, "error: metaComponentOf", e)
    null
}

fun parseEvent(json: JSONObject): MetaEvent? = try {
    val eventId = json.getString("eventId")
    val criteria = json.getString("criteria")
    val customData = json.opt("customData")?.toString()
    // If the method object cannot be parsed, let is skipped and the event becomes null. Regions
    // are optional and default to an empty list.
    parseEventTime(json.getJSONObject("method"))?.let { eventTime ->
        MetaEvent(
            eventId,
            criteria,
            eventTime,
            customData,
            json.optJSONArray("regions")?.mapNotNull {
                (it as? JSONObject)?.run { parseRegion(this) }
            } ?: emptyList()
        )
    }
} catch (e: Throwable) {
    Logger2.e(TAG, "error: metaEventOf", e)
    null
}

fun parseRegion(json: JSONObject): MetaRegion? = try {
    val color = json.optJSONObject("color")
    // With no color object, the background becomes transparent and alpha becomes 1. If a color
    // object is present but lacks bgColor, getString throws and the whole region is null.
    val bgColorString = color?.getString("bgColor")
    val alpha = color?.getFloat("alpha") ?: 1f
    val position = json.optJSONObject("position")?.run {
        PointF(
            getFloat("x"),
            getFloat("y")
        )
    } ?: PointF(0f, 0f)
    val rotation = json.optInt("rotation", 0)
    val originalSize = json.optJSONObject("originalSize")?.run {
        PointF(
            getFloat("width"),
            getFloat("height")
        )
    } ?: PointF(0f, 0f)
    val size = json.optJSONObject("size")?.run {
        PointF(
            getFloat("width"),
            getFloat("height")
        )
    } ?: PointF(0f, 0f)
    val pivot = json.optJSONObject("pivot")?.run {
        PointF(
            getFloat("x"),
            getFloat("y")
        )
    } ?: PointF(0f, 0f)
    MetaRegion(
        position, rotation, originalSize, size, pivot, parseColor(bgColorString), alpha,
        json.opt("customData")?.toString()
    )
} catch (e: Throwable) {
    Logger2.e(TAG, "error: metaEventRegionOf", e)
    null
}

/**
 * Only the first key of the method object picks the type. An empty object makes next() throw,
 * which is caught, so the result is null.
 */
fun parseEventTime(json: JSONObject): EventTime? {
    return try {
        val key = json.keys().next()
        when (key) {
            "periodic" -> json.getJSONObject(key).run {
                // For periodic events the interval is stored in the startTime slot, which
                // contains() reads as the period.
                EventTime(
                    EventTimeType.PERIODIC,
                    getLong("intervalTime"),
                    getLong("exposureTime")
                )
            }
            "point" -> json.getJSONObject(key).run {
                EventTime(
                    EventTimeType.POINT,
                    getLong("pointTime"),
                    0L
                )
            }
            "range" -> json.getJSONObject(key).run {
                val startTime = getLong("startTime")
                val endTime = getLong("endTime")
                // Stores the start and a duration, so start 1000 and end 4000 become startTime
                // 1000 and exposure 3000.
                EventTime(
                    EventTimeType.RANGE,
                    startTime,
                    endTime - startTime
                )
            }
            "timeTable" -> json.getJSONArray(key).run {
                // The outer value has zero start and exposure. Matching uses only the nested
                // entries, and elements that are not objects are skipped.
                EventTime(
                    EventTimeType.TIME_TABLE,
                    0L,
                    0L,
                    mapNotNull {
                        (it as? JSONObject)?.run {
                            EventTime(
                                EventTimeType.TIME_TABLE,
                                getLong("startTime"),
                                getLong("exposureTime")
                            )
                        }
                    }
                )
            }
            else -> throw IllegalArgumentException("Unknown key: `$key`")
        }
    } catch (e: Throwable) {
        Logger2.e(TAG, "error: metaEventTimeOf", e)
        null
    }
}

fun parseTrack(json: JSONObject): MetaTrack? {
    return try {
        MetaTrack(
            json.getString("trackId"),
            json.getString("trackType"),
            json.getJSONArray("components")
                .mapNotNull { (it as? JSONObject)?.run { parseComponent(this) } }
        )
    } catch (e: Throwable) {
        Logger2.e(TAG, "error: metaTrackOf", e)
        null
    }
}

/**
 * Elements that are not objects, and tracks that fail to parse, are left out of the list.
 */
@Throws(JSONException::class)
fun parseTracks(json: JSONArray): List<MetaTrack> =
    json.mapNotNull { (it as? JSONObject)?.run { parseTrack(this) } }
