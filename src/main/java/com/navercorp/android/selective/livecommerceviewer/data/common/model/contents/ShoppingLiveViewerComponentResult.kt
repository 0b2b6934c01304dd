/*
 * Pairs a component type with its parsed body. Gson reads it only through the adapter named by
 * @JsonAdapter, which picks the body's class from the type, so an unknown type leaves both fields
 * null.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.google.gson.annotations.JsonAdapter

/**
 * One component of the contents drawer: its type and its contents, which make their own list
 * items (read by [ShoppingLiveViewerComponentResultDeserializer], as its type names the component's class).
 */
@JsonAdapter(ShoppingLiveViewerComponentResultDeserializer::class)
internal data class ShoppingLiveViewerComponentResult(
    val type: ShoppingLiveViewerComponentType? = null,
    val component: IShoppingLiveViewerComponentResult? = null
)

/**
 * The kinds of component the contents drawer shows.
 */
enum class ShoppingLiveViewerComponentType {
    /**
     * Entry names must match the JSON type strings exactly, because the deserializer compares them
     * by name.
     */
    EXHIBITION,
    RECOMMEND_BROADCAST,
    RECOMMEND_PRODUCT,
    RECOMMEND_SHORTCLIP
}
