/*
 * Typed wrappers for the string actions handled by LiveCloudProvider.command.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player

fun LiveProvider.bindPlayer(player: Player) = command("ACTION_BIND_PLAYER", player)

fun LiveProvider.setQuality(quality: String) = command("ACTION_SET_QUALITY", quality)
