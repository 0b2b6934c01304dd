package com.naver.prismplayer

class MediaSource(
        val media: Media
) : MediaSource2(
        id = "media://${media.mediaMeta.localId}",
        type = media,
        title = media.mediaMeta.title
)
