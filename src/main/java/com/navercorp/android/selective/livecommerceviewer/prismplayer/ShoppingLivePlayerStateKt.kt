package com.navercorp.android.selective.livecommerceviewer.prismplayer

import android.widget.ImageView
import com.naver.prismplayer.player.PrismPlayer

/** The player has its content loaded (loading, buffering, playing or paused). */
internal fun PrismPlayer.State.isPlayerAlive(): Boolean =
    ShoppingLivePrismPlayerManager.ACTIVE_STATES.contains(this)

/** The player plays a live that can be watched back (time machine). */
internal val PrismPlayer.isLiveTimeMachine: Boolean
    get() = media?.let { it.isLive && it.liveMeta?.timeMachine == true } == true

/**
 * How a still image over the player is framed like its video: a landscape video is shown whole,
 * any other fills the view.
 */
internal fun PrismPlayer.getScaleType(): ImageView.ScaleType =
    if (videoWidth > 0 && videoHeight > 0 && videoWidth > videoHeight) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
