package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

/**
 * One component of the contents drawer: its type and its contents, which make their own list
 * items.
 */
internal data class ShoppingLiveViewerComponentResult(
    val type: ShoppingLiveViewerComponentType? = null,
    val component: IShoppingLiveViewerComponentResult? = null
)

/**
 * The kinds of component the contents drawer shows.
 */
enum class ShoppingLiveViewerComponentType {
    EXHIBITION,
    RECOMMEND_BROADCAST,
    RECOMMEND_PRODUCT,
    RECOMMEND_SHORTCLIP
}
