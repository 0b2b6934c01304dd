/*
 * Supplies a factory that returns a new, empty mutable set of player states.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.naver.prismplayer.player.PrismPlayer

internal val initialStateChanges: () -> MutableSet<PrismPlayer.State> = { mutableSetOf() }
