/*
 * Pure data with no logic: each constant bundles three ShoppingLiveViewerAceEvent values. Every
 * constant shown fills all three even though the parameters are nullable, so any phase read here
 * gives a non-null event. The naming is regular: LIVE_X holds LIVE_STANDBY_X, LIVE_ONAIR_X and
 * LIVE_END_X, so a new click needs its three events and one entry. The constants are in
 * alphabetical order by name, which is why 1080P comes before 360P; ordinal and values() follow
 * that order.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.ace

/**
 * A live click event in three forms, one for each phase of the broadcast: before it starts
 * (standby), on air and after it ended. ShoppingLiveViewerAceClient.sendAceLiveEventSet picks
 * the one of the current live status.
 */
enum class ShoppingLiveViewerLiveAceEventSet(
    val standBy: ShoppingLiveViewerAceEvent?,
    val onAir: ShoppingLiveViewerAceEvent?,
    val end: ShoppingLiveViewerAceEvent?
) {
    /**
     * Kept apart from LIVE_OPTION_CART. The two sets share no event, so each source of a cart
     * click is counted on its own.
     */
    LIVE_CART(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_CART,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_CART,
        end = ShoppingLiveViewerAceEvent.LIVE_END_CART
    ),
    /**
     * One of three chat sets, with LIVE_CHAT_LIST and LIVE_ROLL_DOWN_CHAT, each with its own three
     * events.
     */
    LIVE_CHAT(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_CHAT,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_CHAT,
        end = ShoppingLiveViewerAceEvent.LIVE_END_CHAT
    ),
    LIVE_CHAT_LIST(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_CHAT_LIST,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_CHAT_LIST,
        end = ShoppingLiveViewerAceEvent.LIVE_END_CHAT_LIST
    ),
    /**
     * The ITEM_ trio has a parallel PITEM_ trio further down, just as LIVE_MAIN_ITEM has
     * LIVE_PMAIN_ITEM. No entry shares an event with its counterpart.
     */
    LIVE_ITEM_IMG(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_ITEM_IMG,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_ITEM_IMG,
        end = ShoppingLiveViewerAceEvent.LIVE_END_ITEM_IMG
    ),
    LIVE_ITEM_LIST(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_ITEM_LIST,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_ITEM_LIST,
        end = ShoppingLiveViewerAceEvent.LIVE_END_ITEM_LIST
    ),
    LIVE_ITEM_TXT(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_ITEM_TXT,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_ITEM_TXT,
        end = ShoppingLiveViewerAceEvent.LIVE_END_ITEM_TXT
    ),
    LIVE_LIKE(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_LIKE,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_LIKE,
        end = ShoppingLiveViewerAceEvent.LIVE_END_LIKE
    ),
    LIVE_MAIN_ITEM(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_MAIN_ITEM,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_MAIN_ITEM,
        end = ShoppingLiveViewerAceEvent.LIVE_END_MAIN_ITEM
    ),
    /**
     * Starts the OPTION_ group: the plain set, then back, buy, cart, gift, the two handler sets
     * and price-more, each naming its own standby, on-air and end events.
     */
    LIVE_OPTION(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION
    ),
    LIVE_OPTION_BACK(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_BACK,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_BACK,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_BACK
    ),
    LIVE_OPTION_BUY(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_BUY,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_BUY,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_BUY
    ),
    LIVE_OPTION_CART(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_CART,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_CART,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_CART
    ),
    LIVE_OPTION_GIFT(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_GIFT,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_GIFT,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_GIFT
    ),
    /**
     * CLOSE and EXPAND are separate sets, so each direction logs its own events.
     */
    LIVE_OPTION_HANDLER_CLOSE(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_HANDLER_CLOSE,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_HANDLER_CLOSE,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_HANDLER_CLOSE
    ),
    LIVE_OPTION_HANDLER_EXPAND(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_HANDLER_EXPAND,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_HANDLER_EXPAND,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_HANDLER_EXPAND
    ),
    LIVE_OPTION_PRICE_MORE(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_OPTION_PRICE_MORE,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_OPTION_PRICE_MORE,
        end = ShoppingLiveViewerAceEvent.LIVE_END_OPTION_PRICE_MORE
    ),
    LIVE_PITEM_IMG(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_PITEM_IMG,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_PITEM_IMG,
        end = ShoppingLiveViewerAceEvent.LIVE_END_PITEM_IMG
    ),
    LIVE_PITEM_LIST(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_PITEM_LIST,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_PITEM_LIST,
        end = ShoppingLiveViewerAceEvent.LIVE_END_PITEM_LIST
    ),
    LIVE_PITEM_TXT(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_PITEM_TXT,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_PITEM_TXT,
        end = ShoppingLiveViewerAceEvent.LIVE_END_PITEM_TXT
    ),
    LIVE_PMAIN_ITEM(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_PMAIN_ITEM,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_PMAIN_ITEM,
        end = ShoppingLiveViewerAceEvent.LIVE_END_PMAIN_ITEM
    ),
    LIVE_PROPAGE(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_PROPAGE,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_PROPAGE,
        end = ShoppingLiveViewerAceEvent.LIVE_END_PROPAGE
    ),
    /**
     * The resolution sets are five plain ones plus DOLBY variants of 1080P and AUTO. A new
     * resolution needs its three events declared and an entry here.
     */
    LIVE_RESOLUTION_1080P(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_1080P,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_1080P,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_1080P
    ),
    /**
     * Separate from LIVE_RESOLUTION_1080P, so the DOLBY choice logs different events in every
     * phase.
     */
    LIVE_RESOLUTION_1080P_DOLBY(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_1080P_DOLBY,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_1080P_DOLBY,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_1080P_DOLBY
    ),
    LIVE_RESOLUTION_360P(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_360P,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_360P,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_360P
    ),
    LIVE_RESOLUTION_480P(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_480P,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_480P,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_480P
    ),
    LIVE_RESOLUTION_720P(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_720P,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_720P,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_720P
    ),
    LIVE_RESOLUTION_AUTO(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_AUTO,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_AUTO,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_AUTO
    ),
    LIVE_RESOLUTION_AUTO_DOLBY(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_RESOLUTION_AUTO_DOLBY,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_RESOLUTION_AUTO_DOLBY,
        end = ShoppingLiveViewerAceEvent.LIVE_END_RESOLUTION_AUTO_DOLBY
    ),
    /**
     * Sorted under R, apart from the other chat sets near the top.
     */
    LIVE_ROLL_DOWN_CHAT(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_ROLL_DOWN_CHAT,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_ROLL_DOWN_CHAT,
        end = ShoppingLiveViewerAceEvent.LIVE_END_ROLL_DOWN_CHAT
    ),
    /**
     * The last constant. The enum declares no members, so no semicolon follows it, but adding a
     * member body would need one.
     */
    LIVE_SHARE(
        standBy = ShoppingLiveViewerAceEvent.LIVE_STANDBY_SHARE,
        onAir = ShoppingLiveViewerAceEvent.LIVE_ONAIR_SHARE,
        end = ShoppingLiveViewerAceEvent.LIVE_END_SHARE
    )
}
