package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/**
 * API 응답 데이터.
 */
internal data class ShoppingLiveViewerComponentListResult(
    val components: List<ShoppingLiveViewerComponentResult>?
) {
    /**
     * components 반환되는 타입 중 type 매개변수에 해당하는 타입의 데이터를 ShoppingLiveViewerItem 데이터로 반환하는 함수.
     * 해당하는 데이터가 없으면 빈 리스트를 반환.
     *
     * @return ShoppingLiveViewerItem<*> formats
     */
    fun convertToShoppingLiveViewerItems(
        type: ShoppingLiveViewerComponentType,
        isLabel: Boolean,
        onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)? = null
    ): List<ShoppingLiveViewerItem<*>> {
        val shoppingLiveViewerItems = mutableListOf<ShoppingLiveViewerItem<*>>()
        // Only the first component whose type matches is used; later entries of the same type are
        // ignored.
        val components = components?.firstOrNull { it.type == type }

        // A matching entry with a null component falls through to the empty list, as does no match
        // at all.
        components?.component?.let {
            return it.convertToShoppingLiveViewerItems(
                isLabel = isLabel,
                onClick = onClick,
            )
        }
        // The list is never added to, so this always returns an empty list.
        return shoppingLiveViewerItems
    }

    /**
     * components 의 값이 null 이거나 비어있으면 true 를 반환.
     */
    fun isEmpty(): Boolean {
        // An empty list is treated the same as a null one.
        return components.isNullOrEmpty()
    }
}
