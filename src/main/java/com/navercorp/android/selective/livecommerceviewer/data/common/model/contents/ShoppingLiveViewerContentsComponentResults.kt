/*
 * Four component shapes share one structure and one conversion rule.
 * convertToShoppingLiveViewerItems returns either the section's single label row (isLabel true) or
 * its entry rows (isLabel false), so showing a full section takes two calls. A null or empty list
 * yields nothing in both modes, which drops the header together with the entries. The click
 * handler goes to every entry row and never to the label.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerExhibitionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerExhibitionLabelItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendLiveItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendLiveLabelItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendProductLabelItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendShortClipItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendShortClipLabelItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/*
 * The components of the contents drawer, one per [ShoppingLiveViewerComponentType]: a section label (title
 * pieces and subtitle) over a list. As list items, a component gives its label row (isLabel, only when it has
 * entries) or one row per entry.
 */

internal data class ShoppingLiveViewerRecommendLiveComponentResult(
    val title: List<ShoppingLiveViewerContentsTextResult>? = null,
    val subTitle: String? = null,
    val list: List<ShoppingLiveViewerRecommendLiveResult>? = null,
) : IShoppingLiveViewerComponentResult {
    /**
     * The empty check comes first, so no label is built for a section without entries. After it,
     * list is smart-cast to non-null for map.
     */
    override fun convertToShoppingLiveViewerItems(
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?
    ): List<ShoppingLiveViewerItem<*>> = when {
        list.isNullOrEmpty() -> emptyList()
        // A null title or subtitle becomes an empty list or empty string, so the label item always
        // receives non-null values.
        isLabel -> listOf(ShoppingLiveViewerRecommendLiveLabelItem(title.orEmpty(), subTitle.orEmpty()))
        else -> list.map { ShoppingLiveViewerRecommendLiveItem(it, onClick) }
    }
}

/**
 * Recommended short clips follow the same rules as recommended lives, producing short-clip label
 * and entry rows.
 */
internal data class ShoppingLiveViewerRecommendShortClipComponentResult(
    val title: List<ShoppingLiveViewerContentsTextResult>? = null,
    val subTitle: String? = null,
    val list: List<ShoppingLiveViewerRecommendShortClipResult>? = null,
) : IShoppingLiveViewerComponentResult {
    override fun convertToShoppingLiveViewerItems(
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?
    ): List<ShoppingLiveViewerItem<*>> = when {
        // An empty clip list hides the section, label included.
        list.isNullOrEmpty() -> emptyList()
        isLabel -> listOf(ShoppingLiveViewerRecommendShortClipLabelItem(title.orEmpty(), subTitle.orEmpty()))
        else -> list.map { ShoppingLiveViewerRecommendShortClipItem(it, onClick) }
    }
}

/**
 * Recommended products follow the same rules, producing product label and entry rows.
 */
internal data class ShoppingLiveViewerRecommendProductComponentResult(
    val title: List<ShoppingLiveViewerContentsTextResult>? = null,
    val subTitle: String? = null,
    val list: List<ShoppingLiveViewerRecommendProductResult>? = null,
) : IShoppingLiveViewerComponentResult {
    override fun convertToShoppingLiveViewerItems(
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?
    ): List<ShoppingLiveViewerItem<*>> = when {
        // An empty product list hides the section, label included.
        list.isNullOrEmpty() -> emptyList()
        isLabel -> listOf(ShoppingLiveViewerRecommendProductLabelItem(title.orEmpty(), subTitle.orEmpty()))
        else -> list.map { ShoppingLiveViewerRecommendProductItem(it, onClick) }
    }
}

/**
 * Exhibitions follow the same rules, producing exhibition label and entry rows.
 */
internal data class ShoppingLiveViewerExhibitionComponentResult(
    val title: List<ShoppingLiveViewerContentsTextResult>? = null,
    val subTitle: String? = null,
    val list: List<ShoppingLiveViewerRecommendExhibitionResult>? = null,
) : IShoppingLiveViewerComponentResult {
    override fun convertToShoppingLiveViewerItems(
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?
    ): List<ShoppingLiveViewerItem<*>> = when {
        // An empty exhibition list hides the section, label included.
        list.isNullOrEmpty() -> emptyList()
        // The label is built from the title pieces and subtitle, each defaulting to empty when
        // null.
        isLabel -> listOf(ShoppingLiveViewerExhibitionLabelItem(title.orEmpty(), subTitle.orEmpty()))
        else -> list.map { ShoppingLiveViewerExhibitionItem(it, onClick) }
    }
}
