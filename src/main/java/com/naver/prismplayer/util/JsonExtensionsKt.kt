package com.naver.prismplayer.util

import org.json.JSONArray
import org.json.JSONObject

/** The number [name] of this object as a float; throws as [JSONObject.getDouble] does. */
fun JSONObject.getFloat(name: String): Float = getDouble(name).toFloat()

/** What [transform] makes of each entry of this array, the nulls left out. */
inline fun <R : Any> JSONArray.mapNotNull(transform: (Any?) -> R?): List<R> =
    (0 until length()).mapNotNull { transform(opt(it)) }

/** Puts [value] under [name] when it is not null; a null value leaves the object as it is. */
fun JSONObject.putOptional(name: String, value: Any?): JSONObject = if (value != null) put(name, value) else this

/** Puts [uri] under [name] as its text when it is not null. */
fun JSONObject.putUri(name: String, uri: android.net.Uri?): JSONObject = putOptional(name, uri?.toString())

/** This map as a JSON object of the same names and values. */
fun Map<String, String>.toJsonObject(): JSONObject = JSONObject(this)

/** Puts [uri] under [name] as its text. */
fun JSONObject.putString(name: String, uri: android.net.Uri): JSONObject = put(name, uri.toString())

/** Puts [value] under [name]; a null value is stored as JSON null. */
fun JSONObject.putNullableString(name: String, value: String?): JSONObject = put(name, value ?: JSONObject.NULL)

/** This map as a JSON object of the same names and values; null for a null map. */
fun Map<String, String>?.mapToJson(): JSONObject? = this?.let { JSONObject(it) }

/** These objects as a JSON array, in order. */
fun List<JSONObject>.listToJsonArray(): JSONArray = JSONArray().also { array -> forEach { array.put(it) } }
