/*
 * Defines how a component result converts itself into viewer items, receiving a label flag and an
 * optional click handler.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

internal interface IShoppingLiveViewerComponentResult {
    /**
     * The component list delegates here for the first component matching the requested type.
     */
    fun convertToShoppingLiveViewerItems(
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?
    ): List<ShoppingLiveViewerItem<*>>
}
