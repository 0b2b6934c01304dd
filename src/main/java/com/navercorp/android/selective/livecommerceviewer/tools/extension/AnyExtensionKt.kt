/*
 * Turns any object into a Gson JSON tree, optionally leaving out one field by name, and wraps that
 * tree as a JSON request body. Both helpers log failures and fall back instead of throwing.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A receiver that Gson doesn't render as an object, such as null or a String, fails at
 * asJsonObject and yields an empty JsonObject.
 */
internal fun Any?.toJsonObject(excludeFieldName: String? = null): JsonObject {
    return runCatching {
        when(excludeFieldName){
            null -> GsonBuilder().create().toJsonTree(this).asJsonObject
            else -> {
                val exclusionStrategy: ExclusionStrategy = object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        // Matching is case-sensitive: with excludeFieldName "id", a field named id
                        // is skipped but ID is kept.
                        return f?.name?.equals(excludeFieldName, false) ?: false
                    }

                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }
                }
                GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).create()
                    .toJsonTree(this).asJsonObject
            }
        }
    }.getOrElse { e ->
        ShoppingLiveViewerLogger.eWithNelo("AnyExtension", "toJsonObject > error message:${e.message}", e)
        return JsonObject()
    }
}

/**
 * Because toJsonObject falls back to an empty object, an unserialisable receiver gives the body
 * {}; null comes only if building the body fails.
 */
internal fun Any.toRequestBody(): RequestBody? {
    return runCatching {
        this.toJsonObject().toString().toRequestBody("application/json".toMediaTypeOrNull())
    }.getOrElse { e ->
        ShoppingLiveViewerLogger.eWithNelo("AnyExtension", "toRequestBody() error > $this", e)
        return null
    }
}
