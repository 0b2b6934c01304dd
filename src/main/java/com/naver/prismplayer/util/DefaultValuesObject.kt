package com.naver.prismplayer.util

import java.util.Locale

/**
 * Defaults the player takes from the device when its caller gives none.
 */
object DefaultValues {

    /** The country of the device's locale ("KR", "JP" ...); null when the locale names none. */
    @JvmStatic
    fun userCountry(): String? = Locale.getDefault().country.takeIf { it.isNotEmpty() }
}
