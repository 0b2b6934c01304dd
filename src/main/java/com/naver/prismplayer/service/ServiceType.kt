package com.naver.prismplayer.service

/**
 * Service ids as remote configuration names them: an entry names the service it applies to.
 */
object ServiceType {

    /** Whether an entry made for [configured] applies to the playing service [serviceId]. */
    @JvmStatic
    fun matches(configured: Int, serviceId: Int): Boolean = configured == serviceId
}
