/*
 * Lists the two extra-fee zone layouts a delivery answer can name.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * Extra-fee zones for remote areas: two zones (AREA_2) or three (AREA_3).
 */
enum class ShoppingLiveProductDetailDeliveryAreaType {
    AREA_2,
    AREA_3
}
