/*
 * Serializes a PctModel with Gson and replaces its nested callbackData object with flat
 * properties. For PlayTime these go into each infos element; for PlayCount they go at the top
 * level.
 */
package com.naver.prismplayer.analytics.pcpt.model

import com.google.gson.Gson
import com.google.gson.JsonObject

internal fun PctModel.flatCallbackData(gson: Gson): String {
    val data = gson.toJsonTree(this).asJsonObject

    fun JsonObject.addCallbackData(callbackData: Map<String, String>?) {
        remove("callbackData")
        callbackData?.forEach {
            // Numeric strings become integers, truncated, so "3.7" becomes 3; other strings stay
            // text.
            val number = it.value.toDoubleOrNull()
            if (number != null) {
                addProperty(it.key, number.toInt())
            } else {
                addProperty(it.key, it.value)
            }
        }
    }

    when (this) {
        is PlayTime -> {
            // Every infos element receives the first element's callbackData.
            val callbackData = (infos[0] as PlayTimeData).callbackData
            data.getAsJsonArray("infos").forEach {
                val playTimeData = it.asJsonObject
                playTimeData.addCallbackData(callbackData)
            }
        }
        is PlayCount -> {
            data.addCallbackData(callbackData)
        }
    }
    return data.toString()
}
