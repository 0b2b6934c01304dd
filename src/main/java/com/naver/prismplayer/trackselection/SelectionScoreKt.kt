/*
 * Scores how closely a candidate video or audio track matches a requested one, for choosing the
 * best substitute.
 */
package com.naver.prismplayer.trackselection

import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2

/**
 * How well this video track stands for the [requested] one: the same size counts most, then the
 * same resolution, then the same MIME type.
 */
internal fun VideoTrack2.selectionScore(requested: VideoTrack2): Int {
    var score = 0
    // The weights 4, 2 and 1 make each criterion outweigh all the lower ones together. A size
    // match alone (4) beats resolution plus MIME type (3), and the maximum score is 7.
    if (width == requested.width && height == requested.height) score += 4
    if (resolution == requested.resolution) score += 2
    if (mimeType == requested.mimeType) score += 1
    return score
}

/**
 * How well this audio track stands for the [requested] one: the same language counts most, then
 * the same channel count, then the same MIME type.
 */
internal fun AudioTrack.selectionScore(requested: AudioTrack): Int {
    var score = 0
    // Language carries the same weight of 4 as size does for video.
    if (language == requested.language) score += 4
    if (channelCount == requested.channelCount) score += 2
    if (mimeType == requested.mimeType) score += 1
    return score
}
