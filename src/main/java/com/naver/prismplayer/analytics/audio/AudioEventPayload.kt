package com.naver.prismplayer.analytics.audio

/** What the audio event log receives: the event data of one or more plays. */
data class AudioEventPayload(
    val dataList: List<Any>
)
