/*
 * Holds GPOP's version 1 options. parse builds them from JSON, handing each section to its parser
 * and keeping ab_test and dva_meta_policy as raw JSON. The companion's defaults give zeroed
 * playback parameters, 8000 ms timeouts, logging switched off and a live callIntervalAtStarting of
 * 2.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

/**
 * Version 1 of GPOP's optional settings ("/optional/1"): playback quality per network and its
 * per-service overrides, log settings, live polling, the A/B test groups and the DVA meta policy.
 * A resolution of 0 or a bitrate of 0 leaves that choice to the player.
 */
class OptionsV1(
    val playback: Playback = DEFAULT_PLAYBACK,
    val playbackOverride: List<PlaybackParameterOverride> = emptyList(),
    val log: Log? = DEFAULT_LOG,
    val live: Live? = DEFAULT_LIVE,
    /** "ab_test" as it came, read by [com.naver.prismplayer.abtest.AbTestManager]. */
    val abTest: JSONObject? = null,
    val dvaMetaPolicy: DvaMetaPolicy? = null
) {

    /**
     * One set per network type; DEFAULT_PARAMS is all zeros, so every choice is left to the
     * player.
     */
    data class PlaybackParameters(
        val initialBitrate: Long,
        val initialResolution: Int,
        val maxResolution: Int,
        val defaultResolution: Int
    )

    /**
     * wifi and cellular each hold their own parameters; both timeouts are in ms.
     */
    data class Playback(
        val wifi: PlaybackParameters,
        val cellular: PlaybackParameters,
        val connectionTimeoutMs: Long,
        val readTimeoutMs: Long
    )

    /**
     * Each playback value is nullable, so an entry can carry only some of the four.
     */
    data class PlaybackParameterOverride(
        val serviceId: Int,
        val serviceName: String?,
        val initialBitrate: Long?,
        val initialResolution: Int?,
        val maxResolution: Int?,
        val defaultResolution: Int?
    )

    /**
     * serviceId is nullable, so an entry need not name a service.
     */
    data class BufferingThreshold(val serviceId: Int?, val bufferingCount: Int)

    /**
     * errorLogDenyList feeds GpopOptions.errorDenyList, and observableUser feeds
     * GpopOptions.observableUsers.
     */
    data class Log(
        val observableUser: List<String>,
        val bufferingThreshold: List<BufferingThreshold>,
        val neloQoe: Boolean,
        val deviceInfoLog: Boolean,
        val errorLogDenyList: List<String>
    )

    data class Live(val callIntervalAtStarting: Int)

    /**
     * parse never builds this type; the ab_test object stays raw in abTest.
     */
    data class AbTest(val lowLatency: List<LowLatency>) {
        data class LowLatency(val serviceId: Int, val serviceName: String?, val group: List<Group>) {
            /**
             * A plain class holding an IntArray, so two groups are equal only when they are the
             * same object.
             */
            class Group(
                val groupId: IntArray?,
                val liveLatency: String,
                val warnInterval: Long?,
                val bufferingCount: Int?,
                val bufferingDuration: Long?
            )
        }
    }

    /** GPOP's "dva_meta_policy" object as it came. */
    class DvaMetaPolicy(val json: JSONObject) {
        override fun toString(): String = "DvaMetaPolicy($json)"
    }

    /**
     * Nested values print through their own toString; DvaMetaPolicy prints its JSON.
     */
    override fun toString(): String =
        "OptionsV1(playback=$playback, playbackOverride=$playbackOverride, log=$log, live=$live, abTest=$abTest, dvaMetaPolicy=$dvaMetaPolicy)"

    companion object {
        @JvmField
        val DEFAULT_PARAMS = PlaybackParameters(0L, 0, 0, 0)

        @JvmField
        val DEFAULT_PLAYBACK = Playback(DEFAULT_PARAMS, DEFAULT_PARAMS, 8000L, 8000L)

        /**
         * Logging features off and all lists empty.
         */
        @JvmField
        val DEFAULT_LOG = Log(emptyList(), emptyList(), false, false, emptyList())

        @JvmField
        val DEFAULT_LIVE = Live(2)

        /**
         * A missing section is read as null and passed to its parser, which decides what to
         * return. dvaMetaPolicy is wrapped only when an object was read.
         */
        @JvmStatic
        fun parse(json: JSONObject): OptionsV1 = OptionsV1(
            PlaybackParser.instance(JsonFieldReader.jsonObjectOrNull(json, "playback")),
            PlaybackParameterOverrideListParser.instance(JsonFieldReader.jsonArrayOrNull(json, "playback_override")),
            LogParser.instance(JsonFieldReader.jsonObjectOrNull(json, "log")),
            LiveParser.instance(JsonFieldReader.jsonObjectOrNull(json, "live")),
            JsonFieldReader.jsonObjectOrNull(json, "ab_test"),
            JsonFieldReader.jsonObjectOrNull(json, "dva_meta_policy")?.let { DvaMetaPolicy(it) }
        )
    }
}
