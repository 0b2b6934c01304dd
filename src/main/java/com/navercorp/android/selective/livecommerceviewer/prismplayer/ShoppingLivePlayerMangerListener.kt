package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.player.PrismPlayer

/**
 * Callbacks for when an end player gains focus, passing that PrismPlayer, and for when it loses
 * focus.
 */
interface ShoppingLivePlayerMangerListener {

    fun onEndPlayerHasFocus(player: PrismPlayer)

    fun onEndPlayerHasFocusNot()

}
