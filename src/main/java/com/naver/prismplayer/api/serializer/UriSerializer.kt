/*
 * A Gson adapter for Android's Uri that round-trips it through its string form.
 */
package com.naver.prismplayer.api.serializer

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a [Uri] as its string and reads a string back as a [Uri].
 */
class UriSerializer : JsonSerializer<Uri>, JsonDeserializer<Uri> {

    /**
     * The JSON value is the Uri's full string.
     */
    override fun serialize(src: Uri, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Null or non-primitive JSON gives null; any string is accepted, because Uri.parse does not
     * validate it.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri? =
        json?.takeIf { it.isJsonPrimitive }?.asString?.let { Uri.parse(it) }
}
