/*
 * Wraps another MediaLoader so that media loaded for a BaseSourceWrapper carries Widevine license
 * data. The protection is built from the wrapper's token and license URL, or else obtained from
 * its drmTokenLoader. Only after that Single succeeds is the wrapped baseSource loaded, and the
 * protections of each of its streams are rewritten.
 */
package com.naver.prismplayer

import io.reactivex.Single

class ContentProtectionLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(
        source: MediaSource2,
        param: MediaLoader.LoadParam
    ): Single<Media> {
        // Any other source type gets the unsupported result, and baseLoader is never called.
        val wrapper = source as? BaseSourceWrapper ?: return MediaLoader.unsupported()

        val token = wrapper.token
        val licenseUrl = wrapper.licenseUrl
        // The protection is built locally only when both token and licenseUrl are non-null, and
        // the token is also put under the aegis-token key.
        val media: Single<ContentProtection> = if (token != null && licenseUrl != null) {
            Single.just(
                ContentProtection(
                    DrmScheme.WIDEVINE,
                    licenseUrl,
                    token,
                    mapOf("aegis-token" to token)
                )
            )
        } else {
            // If either value is missing, a drmTokenLoader is required; without it the load fails
            // before baseLoader runs.
            val loader = wrapper.drmTokenLoader ?: return MediaLoader.error("Need `DrmTokenLoader`")
            loader.invoke(wrapper)
        }
        return media.flatMap { contentProtection ->
            baseLoader.load(wrapper.baseSource, param).map {
                it.toBuilder()
                    .apply { streams = it.streams.map { mediaStream ->
                            // A protection of the same scheme without license data is replaced by the loaded one
                            if (mediaStream.contentProtections?.any { it.drmScheme == contentProtection.drmScheme && it.licenseUrl == null && it.licenseToken == null }
                                    ?: false) {
                                // The loaded protection comes first, followed by the stream's
                                // protections of other schemes, so every same-scheme entry is
                                // dropped, including ones that have license data.
                                mediaStream.copy(
                                    contentProtections = mutableListOf<ContentProtection>(
                                        contentProtection
                                    ).apply {
                                        addAll(
                                            mediaStream.contentProtections
                                                ?.filter { it.drmScheme != contentProtection.drmScheme }
                                                ?: emptyList()
                                        )
                                    }
                                )
                            } else mediaStream
                        }
                    }.build()
            }
        }
    }
}
