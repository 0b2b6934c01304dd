/*
 * Wraps a ready Media, taking the id and title from it.
 */
package com.naver.prismplayer

class MediaSource(
        val media: Media
) : MediaSource2(
        id = "media://${media.meta.id}",
        data = media,
        title = media.adStream?.title
)
