/*
 * Replaces a sprite list's contents with copy() of each given sprite, keeping their order.
 */
package com.naver.prismplayer.video

private fun Int.hasBits(flag: Int): Boolean = (this and flag) > 0

fun MutableList<GlRenderer.VideoSprite>.overwrite(glVideoSprites: List<GlRenderer.VideoSprite>) {
    clear()
    addAll(glVideoSprites.map { sprite -> sprite.copy() })
}
