package com.naver.prismplayer.log

/**
 * A client of the crash-log service (NELO) the player's logs go to: [NeloLogger] on the NELO SDK,
 * or [NeloV1Logger].
 */
interface NeloClient {
    /** The user the logs are filed under; null or blank for none. */
    var userId: String?

    /** Sends one log line of [level] (an android.util.Log level) under [errorCode]. */
    fun log(level: Int, tag: String, message: String, errorCode: String, throwable: Throwable? = null)

    /** Sets each attribute the logs carry; a null value removes it. */
    fun putAttributes(vararg attributes: Pair<String, String?>)
}
