/*
 * A Gson deserializer that picks a component's concrete class from its type field and hands the
 * body back to the context, so each component class is read by Gson's usual rules. Input that is
 * not a JSON object throws JsonParseException. A missing, non-string or unknown type gives a null
 * type and a null component instead of failing the whole response.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads one component of the contents API ({"type": ..., "component": {...}}): the type names the class its
 * component is read as. A type this viewer doesn't know keeps its type with no component, so it shows nothing.
 */
internal class ShoppingLiveViewerComponentResultDeserializer : JsonDeserializer<ShoppingLiveViewerComponentResult> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ShoppingLiveViewerComponentResult {
        val obj = json.takeIf { it.isJsonObject }?.asJsonObject ?: throw JsonParseException("component is not an object: $json")
        // Matches by exact enum name, such as "RECOMMEND_PRODUCT". firstOrNull is used instead of
        // valueOf, so an unknown name yields null rather than throwing.
        val type = obj.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            ?.let { name -> ShoppingLiveViewerComponentType.values().firstOrNull { it.name == name } }
        // The when is exhaustive over the enum plus null, so a new entry will not compile until it
        // is given a class here.
        val componentClass: Class<out IShoppingLiveViewerComponentResult>? = when (type) {
            ShoppingLiveViewerComponentType.RECOMMEND_BROADCAST -> ShoppingLiveViewerRecommendLiveComponentResult::class.java
            ShoppingLiveViewerComponentType.RECOMMEND_SHORTCLIP -> ShoppingLiveViewerRecommendShortClipComponentResult::class.java
            ShoppingLiveViewerComponentType.RECOMMEND_PRODUCT -> ShoppingLiveViewerRecommendProductComponentResult::class.java
            ShoppingLiveViewerComponentType.EXHIBITION -> ShoppingLiveViewerExhibitionComponentResult::class.java
            null -> null
        }
        // The body is read only when it is a JSON object and a class was found; otherwise the
        // component stays null.
        val component = obj.get("component")
            ?.takeIf { it.isJsonObject && componentClass != null }
            ?.let { context.deserialize<IShoppingLiveViewerComponentResult>(it, componentClass) }
        return ShoppingLiveViewerComponentResult(type = type, component = component)
    }
}
