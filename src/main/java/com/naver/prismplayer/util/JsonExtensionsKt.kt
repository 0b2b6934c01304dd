package com.naver.prismplayer.util

import org.json.JSONArray
import org.json.JSONObject

/** The number [name] of this object as a float; throws as [JSONObject.getDouble] does. */
fun JSONObject.getFloat(name: String): Float = getDouble(name).toFloat()

/** What [transform] makes of each entry of this array, the nulls left out. */
inline fun <R : Any> JSONArray.mapNotNull(transform: (Any?) -> R?): List<R> =
    (0 until length()).mapNotNull { transform(opt(it)) }
