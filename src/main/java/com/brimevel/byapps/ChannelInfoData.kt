/*
 * Only liveName, time, date and productName are nullable, so a row must cope with their absence;
 * the image URLs, live flag and price are always given.
 */
package com.brimevel.byapps

/**
 * What one row of ChannelInfoAdapter shows: the broadcast's cover, live badge, title, start date and
 * time, and its first product. The live tab fills DialogData rows, which implement this.
 */
interface ChannelInfoData {
    val imageUrl: String
    val isLive: Boolean
    val liveName: String?
    val isTimeVisible: Boolean
    val time: String?
    val date: String?
    val productName: String?
    val productImageUrl: String
    val productPrice: String
}
