/*
 * Keeps a process-wide cookie store in step with the cookies map from the default player config
 * and builds Cookie request headers from it. Each header request first re-syncs the store, then
 * reads matching cookies under the same lock.
 */
package com.naver.prismplayer.cookie

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpCookie
import java.net.URI

/**
 * [CookieManager]를 이용하여 특정 Uri에 대한 Cookie 값을 반환해 주는 동기화된 객체
 *
 */
internal object CookieSynchronizer {

    private const val TAG = "CookieManager"

    /**
     * Last applied map; the store is rebuilt only when a newly read map differs from it.
     */
    private var cachedCookies: Map<String, String>? = null

    private val lock = Any()

    private val manager
            by lazy(CookieManagerFactory)

    fun getCookieHeader(uri: URI): String? {
        invalidateCookies()
        return synchronized(lock) {
            manager.cookieStore.get(uri)
                    ?.takeIf { it.isNotEmpty() }
                    ?.asSequence()
                    ?.mapNotNull(CookieFormatter)
                    ?.joinToString("; ")
        }
    }

    fun invalidateCookies() {
        synchronized(lock) {
            var loadedCookies: Map<String, String>? = null
            runCatching {
                Player.DefaultConfig.get().cookies
            }.onSuccess {
                loadedCookies = it
            }.onFailure {
                val thread = Thread.currentThread()
                Logger2.w(TAG, "invalidateCookies : Getting cookies from configuration failed!! thread = ${thread.name}, e = $it")
                // Falling back to the cached map makes the comparison below equal, so the store
                // stays untouched.
                loadedCookies = cachedCookies
            }

            val cookies = loadedCookies
            if (cookies != cachedCookies) {
                cachedCookies = cookies

                // Clearing first drops cookies that vanished from the config.
                manager.cookieStore.removeAll()
                cookies?.toCookies()?.forEach {
                    manager.cookieStore.add(null, it)
                }
            }
        }
    }

    private object CookieFormatter : (HttpCookie) -> String? {
        /**
         * Joined above, two cookies give "a=1; b=2".
         */
        override fun invoke(cookie: HttpCookie): String = "${cookie.name}=${cookie.value}"
    }

    private object CookieManagerFactory : () -> CookieManager {
        override fun invoke(): CookieManager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
    }
}
