/*
 * Reads typed values from a JSONObject whose field is either a plain key or a '/'-prefixed
 * pointer. Every reader goes through getValue, which resolves the field and turns JSONObject.NULL
 * into null, and then casts or converts. A value of the wrong type gives null rather than a cast
 * error, so callers only check for null.
 */
package com.naver.prismplayer.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * Typed reads from a JSON object. A field is named either by its key ("service_id") or by a JSON
 * pointer starting with '/' ("/android/nelo_qoe"), resolved by [JsonPointerResolver]. A missing
 * field, JSON null or a value of another type reads as null.
 */
object JsonFieldReader {

    @JvmStatic
    fun getValue(json: JSONObject?, field: String): Any? {
        if (json == null) return null
        // opt gives null for a missing key, where get would throw.
        val value = if (field.startsWith("/")) JsonPointerResolver.resolve(json, field) else json.opt(field)
        // JSONObject.NULL is a real object, so without this step a JSON null would pass through as
        // a non-null value.
        return value.takeUnless { it == JSONObject.NULL }
    }

    @JvmStatic
    fun getString(json: JSONObject?, field: String): String? = getValue(json, field) as? String

    /**
     * Goes through toInt: 5, 5L, 5.0 and "5" all give 5, while 5.5 and "5.5" give null.
     */
    @JvmStatic
    fun getInt(json: JSONObject?, field: String): Int? = toInt(getValue(json, field))

    /**
     * Any Number is truncated (3.9 gives 3), but a string must hold a whole number: "12.5" gives
     * null.
     */
    @JvmStatic
    fun getLong(json: JSONObject?, field: String): Long? = when (val value = getValue(json, field)) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull()
        else -> null
    }

    /**
     * Only a real boolean or the exact strings "true" and "false" count; toBooleanStrictOrNull is
     * case-sensitive, so "TRUE" or "1" give null.
     */
    @JvmStatic
    fun booleanOrNull(json: JSONObject?, field: String): Boolean? = when (val value = getValue(json, field)) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull()
        else -> null
    }

    @JvmStatic
    fun jsonObjectOrNull(json: JSONObject?, field: String): JSONObject? = getValue(json, field) as? JSONObject

    @JvmStatic
    fun jsonArrayOrNull(json: JSONObject?, field: String): JSONArray? = getValue(json, field) as? JSONArray

    /**
     * The objects of an array field; elements that are not objects are left out.
     */
    @JvmStatic
    fun getArray(json: JSONObject?, field: String): List<JSONObject>? = jsonArrayOrNull(json, field)?.let { array ->
        (0 until array.length()).mapNotNull { array.opt(it) as? JSONObject }
    }

    /**
     * The strings of an array field; elements that are not strings are left out.
     */
    @JvmStatic
    fun stringListOrNull(json: JSONObject?, field: String): List<String>? = jsonArrayOrNull(json, field)?.let { array ->
        (0 until array.length()).mapNotNull { array.opt(it) as? String }
    }

    /**
     * A whole number, or a string holding one, as an Int; anything else is null.
     */
    @JvmStatic
    fun toInt(value: Any?): Int? = when (value) {
        is Int -> value
        is Long -> value.toInt()
        is Number -> value.toDouble().takeIf { it == Math.floor(it) }?.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }
}
