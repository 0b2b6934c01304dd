package com.naver.prismplayer.video

/**
 * Because infix `and` binds looser than `>`, this parses as `this and (flag > 0)`, which does not
 * compile for Int operands.
 */
private fun Int.hasBits(flag: Int): Boolean = this and flag > 0

/**
 * Replaces the whole list with copies of the given sprites, so later edits to either list's
 * elements do not reach the other.
 */
fun MutableList<GlVideoRenderer.GlVideoSprite>.overwrite(glVideoSprites: List<GlVideoRenderer.GlVideoSprite>) {
    clear()
    addAll(glVideoSprites.map { sprite -> sprite.copy() })
}
