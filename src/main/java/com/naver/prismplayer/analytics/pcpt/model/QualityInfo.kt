/*
 * Keeps counters for one quality, written by Gson under short keys; restartWatchTime and
 * markWatchTime must pair up to accumulate wt.
 */
package com.naver.prismplayer.analytics.pcpt.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.naver.prismplayer.annotation.Exclude

data class QualityInfo(
    @Expose @SerializedName("q") var qualityName: String,
    @Expose @SerializedName("qit") var qit: Long = 0,
    @Expose @SerializedName("bt") var bt: Long = 0,
    @Expose @SerializedName("bc") var bc: Int = 0,
    @Expose @SerializedName("wt") var wt: Long = 0,
    @Expose @SerializedName("sp") var sp: MutableList<Int> = mutableListOf(),
    @Exclude var wtStart: Long = 0L
) {

    /**
     * copy() alone would share sp, so later seek marks would change both objects.
     */
    fun deepCopy(): QualityInfo = this.copy(sp = sp.toMutableList())

    fun markBufferingCount() {
        bc++
    }

    fun markBufferingTime(time: Long) {
        bt += time
    }

    fun markQualityChangedTime(time: Long) {
        qit = time
    }

    fun markSeekingPoint(spSec: Int) {
        sp.add(spSec)
    }

    /**
     * Adds milliseconds since restartWatchTime, e.g. start 1000 and now 4000 add 3000, then clears
     * wtStart so a repeat call adds nothing.
     */
    fun markWatchTime() {
        if (wtStart > 0) {
            wt += System.currentTimeMillis() - wtStart
        }
        wtStart = 0L
    }

    fun restartWatchTime() {
        wtStart = System.currentTimeMillis()
    }
}
