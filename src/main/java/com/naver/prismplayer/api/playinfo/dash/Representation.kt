package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.core.track.Track

/** A representation of an MPD's adaptation set: its [id] and the [track] it plays (a VideoTrack2 for video). */
class Representation(
    val id: String,
    val track: Track
)
