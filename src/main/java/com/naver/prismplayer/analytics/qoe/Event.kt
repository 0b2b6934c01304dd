/*
 * Holds one QoE log entry whose fields Gson serializes under short keys ("lt", "mti", "et", "n",
 * "v"). Every public method rewrites eventType, name and value in place through one of three
 * private helpers (status, timing and ad) or directly for errors. Calling a second method on the
 * same instance therefore replaces the first one's fields. logTime and mediaTime are never changed
 * by these methods, and print writes the current fields out for debugging.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.errorAbbreviation

/**
 * logTime is taken once, when the object is built, so an instance that is reused keeps its first
 * timestamp unless the caller sets logTime again.
 */
internal data class Event(
    @Expose
    @SerializedName("lt")
    var logTime: Long = now(),

    @Expose
    @SerializedName("mti")
    var mediaTime: Long = 0,

    @Expose
    @SerializedName("et")
    var eventType: String? = null,

    @Expose
    @SerializedName("n")
    var name: String? = null,

    @Expose
    @SerializedName("v")
    var value: String? = null
) {

    /**
     * value may be null here, as it is when subtitle or subtitleType gets null, and the event then
     * serializes without a real value.
     */
    private fun status(key: String, value: String? = null) {
        eventType = "STATUS"
        this.name = key
        this.value = value
    }

    // Marks the start or the end of a timed phase.
    private fun timing(key: String, end: Boolean) {
        eventType = "TIMING"
        this.name = key
        this.value = if (end) "END" else "START"
    }

    /**
     * value is cleared so that a value left over from an earlier status or error call on this
     * instance does not stay attached to the ad event.
     */
    private fun ad(key: String) {
        eventType = "AD"
        this.name = key
        this.value = null
    }

    fun playMode(value: String) {
        status("pm", value)
    }

    fun screenMode(value: String) {
        status("sm", value)
    }

    fun screenOrientation(value: String) {
        status("so", value)
    }

    fun volume(value: Int) {
        // Numbers and booleans are turned into strings, so volume(50) stores "50" and vr(true)
        // stores "true".
        status("vo", "$value")
    }

    fun subtitle(value: String?) {
        status("sub", value)
    }

    fun playbackRate(value: Int) {
        status("pr", "$value")
    }

    fun playbackStatus(value: String) {
        status("ps", value)
    }

    fun audioPumpingDetection(value: Long) {
        status("aupd", "$value")
    }

    fun audioLoudnessDifference(value: Long) {
        status("auld", "$value")
    }

    fun fps(value: Int) {
        status("fps", "$value")
    }

    fun videoHeight(value: Int) {
        status("vh", "$value")
    }

    fun videoTrackNumber(value: Int) {
        status("vtn", "$value")
    }

    fun audioTrackNumber(value: Int) {
        status("atn", "$value")
    }

    fun audioOutputIntegratedLoudness(value: Long) {
        status("auoil", "$value")
    }

    fun viewportWidth(value: Int) {
        status("vpw", "$value")
    }

    fun viewportHeight(value: Int) {
        status("vph", "$value")
    }

    fun subtitleType(value: String?) {
        status("subt", value)
    }

    fun vr(value: Boolean) {
        status("vr", "$value")
    }

    fun multiTrackId(value: String) {
        status("mtrid", value)
    }

    fun abr(value: Boolean) {
        status("abr", "$value")
    }

    fun videoWidth(value: Int) {
        status("vw", "$value")
    }

    fun idle(value: Boolean) {
        status("idl", "$value")
    }

    fun seeking(value: Boolean) {
        status("sk", "$value")
    }

    fun adSkip() {
        ad("s")
    }

    fun adClick() {
        ad("c")
    }

    fun adError() {
        ad("ade")
    }

    fun error(exception: PlayerError) {
        eventType = "ERROR"
        name = "err"
        // error and errorRecovery both use the type "ERROR" and differ only in their name, "err"
        // or "rcvr".
        value = exception.toQoeString()
    }

    fun errorRecovery(exception: PlayerError) {
        eventType = "ERROR"
        name = "rcvr"
        value = exception.toQoeString()
    }

    /**
     * Because end defaults to false, initialLoading() records "START" and initialLoading(true)
     * records "END"; the other timing methods with an end parameter work the same way.
     */
    fun initialLoading(end: Boolean = false) {
        timing("il", end)
    }

    fun playApi(end: Boolean = false) {
        timing("pa", end)
    }

    fun amsApi(end: Boolean = false) {
        timing("aa", end)
    }

    fun bufferingTime(end: Boolean = false) {
        timing("bt", end)
    }

    /**
     * clickToPlay takes no argument and always records "START", so no "END" for "ctp" is ever
     * produced by this class.
     */
    fun clickToPlay() {
        timing("ctp", false)
    }

    fun liveApi(end: Boolean = false) {
        timing("la", end)
    }

    fun cdnSourceSelect(end: Boolean = false) {
        timing("css", end)
    }

    /**
     * Any field that is null is left out of the output, and logTime is formatted with toTimeString
     * rather than printed as a raw number.
     */
    fun print(simple: Boolean = false) {
        printObject("Event", simple) {
            print("logTime: ${logTime.toTimeString()}")
            print("mediaTime: $mediaTime")

            eventType?.let {
                print("eventType: $it")
            }

            name?.let {
                print("name: $it")
            }

            value?.let {
                print("value: $it")
            }
        }
    }
}

/**
 * The error as a QoE event value: its code, then the abbreviation of its cause (e.g. "1201|H404").
 */
internal fun PlayerError.toQoeString(): String = "$errorCode|${errorAbbreviation()}"
