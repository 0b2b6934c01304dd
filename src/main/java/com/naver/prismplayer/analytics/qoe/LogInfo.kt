/*
 * Holds one log segment's order and time bounds for QoE reporting, which Gson writes under short
 * keys such as "lo", and prints them for debugging.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogInfo(
        @Expose @SerializedName("lo")
        var logOrder: Int,
        @Expose @SerializedName("lst")
        var logStartTime: Long,
        @Expose @SerializedName("let")
        var logEndTime: Long,
        @Expose @SerializedName("mlo")
        var mediaLogOrder: Int?,
        @Expose @SerializedName("mst")
        var mediaStartTime: Long,
        @Expose @SerializedName("met")
        var mediaEndTime: Long) {
    /**
     * Log times go through toTimeString, while media times print as raw numbers and mediaLogOrder
     * may print as null.
     */
    fun print(simple: Boolean = false) = printObject("LogInfo", simple) {
        print("logOrder: $logOrder")
        print("logStartTime: ${logStartTime.toTimeString()}")
        print("logEndTime: ${logEndTime.toTimeString()}")
        print("mediaLogOrder: $mediaLogOrder")
        print("mediaStartTime: $mediaStartTime")
        print("mediaEndTime: $mediaEndTime")
    }
}
