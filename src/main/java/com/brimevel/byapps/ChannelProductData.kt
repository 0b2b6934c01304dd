/*
 * The discount rate is a whole Int and the price a Long; only productName may be null.
 */
package com.brimevel.byapps

/**
 * What one card of ChannelProductAdapter shows. The product tab fills CartItem rows, which
 * implement this.
 */
interface ChannelProductData {
    val productImageUrl: String
    val discountRate: Int
    val price: Long
    val productName: String?
}
