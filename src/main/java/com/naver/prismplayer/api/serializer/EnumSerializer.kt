/*
 * A Gson adapter for one enum class: it writes a constant's name and reads a name back ignoring
 * case, yielding null for an unknown name.
 */
package com.naver.prismplayer.api.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an enum as its name and reads it back ignoring case; a name of no constant reads as null.
 */
class EnumSerializer<T : Enum<T>>(private val type: Class<T>) : JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * Writes name, not toString, so an overridden toString does not change the JSON.
     */
    override fun serialize(src: T, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src.name)

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
        // Null JSON and non-primitives such as objects or arrays read as null.
        val name = json?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        // Takes the first constant that matches ignoring case, so "aac" reads as AAC for Codec; no
        // match, or a class without constants, gives null.
        return type.enumConstants?.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
