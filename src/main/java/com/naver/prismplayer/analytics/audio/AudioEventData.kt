/*
 * Holds the data of one audio play sent to the event log. AudioEventData carries the play's ids,
 * duration, group and region, plus one AudioEventSnapshot and an optional AudioPlayInfo. The
 * snapshot pairs the last confirmed AudioEvent with the events recorded since.
 */
package com.naver.prismplayer.analytics.audio

/** One event of an audio's play as the event log takes it: its [index] in the play, when, its [type] and the content [time] (s). */
data class AudioEvent(
    val index: Int,
    val timestamp: String,
    val type: String,
    val time: Double
)

/** The events of one play sent together: the play's ids, what came before ([snapshot]) and how it is played ([playInfo]). */
class AudioEventData {
    var transactionId: String = ""
    var cpContentId: String = ""
    var audioId: String = ""
    var deviceId: String = ""
    var contentDuration: Double = 0.0
    var group: String = ""
    var cpNo: Int? = null
    var region: String = ""
    /**
     * A val created with the data, so a play always has a snapshot, and callers fill it in place.
     */
    val snapshot: AudioEventSnapshot = AudioEventSnapshot()
    var playInfo: AudioPlayInfo? = null
}

/** The last event the log confirmed and the events since. */
class AudioEventSnapshot {
    var lastEvent: AudioEvent? = null
    /**
     * Events are kept in the order they were added, after lastEvent.
     */
    val events: MutableList<AudioEvent> = ArrayList()
}

/** The partner and play-history group of a play, and whether it is kept out of the play history. */
data class AudioPlayInfo(
    val partner: String,
    val groupId: String,
    val skipPlayHistory: Boolean
)
