/*
 * Merges one promotion update from the socket into the current list. A matching id is removed if
 * the update is deleted and replaced otherwise, and any other update is appended. A null result or
 * null events list starts from the update alone.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * A null receiver counts as not in progress.
 */
internal fun ShoppingLivePromotionDataResult?.isPromotionProgress(): Boolean =
    this?.status == ShoppingLivePromotionStatus.PROGRESS

internal fun ShoppingLivePromotionsResult?.updatePromotionResult(
    socketPromotionResult: ShoppingLivePromotionDataResult?,
): ShoppingLivePromotionsResult? {
    return when {
        socketPromotionResult == null -> this
        this == null -> {
            ShoppingLivePromotionsResult(listOf(socketPromotionResult))
        }
        this.events == null -> {
            this.copy(events = listOf(socketPromotionResult))
        }
        else -> {
            // Only entries with a non-null id can match, so an update whose id is null is always
            // appended.
            when (this.events.any { it?.id != null && it.id == socketPromotionResult.id }) {
                true -> {
                    // Only deleted == true removes the entry; false or null replaces each entry
                    // with that id in place.
                    val newEvents = when (socketPromotionResult.deleted) {
                        true -> {
                            this.events.filter { it?.id != socketPromotionResult.id }
                        }
                        else -> {
                            this.events.map {
                                when (it?.id) {
                                    socketPromotionResult.id -> socketPromotionResult
                                    else -> it
                                }
                            }
                        }
                    }
                    this.copy(events = newEvents)
                }
                else -> {
                    // Existing entries are copied into an insertion-ordered set, so the update
                    // lands last and entries equal to one another collapse into one.
                    this.events.map { it?.copy() }.toMutableSet().apply {
                        add(socketPromotionResult)
                    }.toList().let {
                        this.copy(events = it)
                    }
                }
            }
        }
    }
}
