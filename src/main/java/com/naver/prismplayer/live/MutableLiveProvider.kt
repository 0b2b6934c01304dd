package com.naver.prismplayer.live

fun LiveProvider.updateLiveStatus(param: MutableLiveProvider.Param) {
    // Sends the status update as a command keyed by the action name; the provider decides how to
    // apply it.
    return command("ACTION_UPDATE_LIVE_STATUS", param)
}
