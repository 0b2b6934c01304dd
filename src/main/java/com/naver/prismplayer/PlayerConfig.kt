/*
 * Declares the settings a player is built from: required application, service, identity and
 * analytics values, plus optional ones whose defaults an implementation may override.
 */
package com.naver.prismplayer

import android.app.Application
import com.naver.prismplayer.analytics.ViewKinds
import com.naver.prismplayer.notification.PlaybackService.Session as PlaybackSession
import com.naver.prismplayer.playback.Player

interface PlayerConfig {
    val application: Application
    val serviceId: Int
    val name: String
    val userAgent: String
    val cookies: Map<String, String>?
    val region: String?
        get() = null
    val userId: String?
        get() = ""
    val userIdNo: String?
        get() = ""
    val userIdCountry: String?
        get() = null
    val userIdType: String?
        get() = null
    /**
     * This default getter returns a new RoutingLoader on each read, and defaultPlayerFactory
     * returns a new BasicPlayerFactory on each read, unless an implementation overrides them.
     */
    val defaultMediaLoader: MediaLoader
        get() = RoutingLoader()
    val defaultPlayerFactory: Player.PlayerFactory
        get() = BasicPlayerFactory()
    val analyticsPropertiesMap: Map<Int, ViewKinds>
    val logcat: Boolean
        get() = false
    val initializer: (PlayerBuilder.() -> Unit)?
    val playbackSessionFactory: PlaybackSession.Factory?
        get() = null
}
