/*
 * Wraps a MediaSource2 by copying its id, url, data, extras, title, description and cover URL, and
 * adds DRM details. Each public constructor sets either a token loader or a fixed token with a
 * license URL, never both.
 */
package com.naver.prismplayer

import io.reactivex.Single

class BaseSourceWrapper private constructor(
    val baseSource: MediaSource2,
    val drmTokenLoader: ((BaseSourceWrapper) -> Single<ContentProtection>)? = null,
    val token: String? = null,
    val licenseUrl: String? = null
) : MediaSource2(
    baseSource.id, baseSource.url, baseSource.data, baseSource.extras,
    baseSource.title, baseSource.description, baseSource.coverUrl
) {

    constructor(baseSource: MediaSource2, drmTokenLoader: (BaseSourceWrapper) -> Single<ContentProtection>)
            : this(baseSource, drmTokenLoader, null, null)

    constructor(baseSource: MediaSource2, token: String, licenseUrl: String)
            : this(baseSource, null, token, licenseUrl)
}
