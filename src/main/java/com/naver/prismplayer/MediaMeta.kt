package com.naver.prismplayer

/**
 * What a media is: the [id] of its content, as the reports made while it plays name it.
 */
class MediaMeta @JvmOverloads constructor(
    val id: String = ""
) {
    override fun toString(): String = "MediaMeta(id=$id)"
}
