package com.naver.prismplayer.live

import com.naver.prismplayer.Media

/**
 * A live provider whose status is set from outside (the host app that polls the live itself):
 * it starts with the status the media was loaded with and then tells each status handed to it
 * with [updateLiveStatus].
 */
open class MutableLiveProvider : BaseLiveProvider() {

    /** A status update: the live's [liveStatus] (null: unchanged). */
    data class Param(val liveStatus: LiveStatus?)

    override fun onStart(media: Media) {
        media.liveMeta?.status?.let { publish(it) }
    }

    /** Its status comes from outside: the latest one is told again. */
    override fun update() {
        publish()
    }

    override fun command(action: String, argument: Any?) {
        if (action == "ACTION_UPDATE_LIVE_STATUS") {
            (argument as? Param)?.liveStatus?.let { publish(it) }
        }
    }
}

fun LiveProvider.updateLiveStatus(param: MutableLiveProvider.Param) {
    // Sends the status update as a command keyed by the action name; the provider decides how to
    // apply it.
    return command("ACTION_UPDATE_LIVE_STATUS", param)
}
