package com.naver.prismplayer.api

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.naver.prismplayer.api.serializer.EnumSerializer
import com.naver.prismplayer.api.serializer.UriSerializer
import com.naver.prismplayer.live.LiveStatus
import java.util.LinkedList

// Reuses Gson instances configured with the player's custom serializers
internal object GsonPool {

    private val lock = Object()
    private val pool = LinkedList<Gson>()

    /**
     * Builds a new instance only when the pool is empty. The pool has no size cap and grows to the
     * peak number of concurrent users.
     */
    fun obtain(): Gson {
        synchronized(lock) {
            return if (pool.isEmpty()) {
                GsonBuilder()
                        .registerTypeAdapter(LiveStatus::class.java, EnumSerializer(LiveStatus::class.java))
                        .registerTypeAdapter(Uri::class.java, UriSerializer())
                        .create()
            } else pool.removeFirst()
        }
    }

    /**
     * Callers must stop using gson after this, since another thread may obtain it.
     */
    fun recycle(gson: Gson) {
        synchronized(lock) {
            pool.add(gson)
        }
    }

    /**
     * If block throws, gson is not recycled. It is simply dropped and a fresh instance is built on
     * a later obtain.
     */
    inline fun <R> withGson(block: (Gson) -> R): R {
        val gson = obtain()
        val ret = block(gson)
        recycle(gson)
        return ret
    }

}

/**
 * Reads [json] into [classOfT] with the pooled Gson; null or empty text reads as null.
 */
internal fun <T> parseJson(json: String?, classOfT: Class<T>): T =
    GsonPool.withGson { it.fromJson(json, classOfT) }

/**
 * Reads [json] into the generic [typeOfT] (a TypeToken's type) with the pooled Gson.
 */
internal fun <T> parseJson(json: String?, typeOfT: java.lang.reflect.Type): T? =
    GsonPool.withGson { it.fromJson<T>(json, typeOfT) }

/**
 * Writes [src] as JSON with the pooled Gson.
 */
internal fun toJson(src: Any?): String =
    GsonPool.withGson { it.toJson(src) }
