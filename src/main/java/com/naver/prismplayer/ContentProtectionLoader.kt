package com.naver.prismplayer

class ContentProtectionLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(
        source: MediaSource2,
        param: MediaLoader.LoadParam
    ): o.a.k0<Media> {
        // Sources not wrapped in BaseSourceWrapper are reported as unsupported, not as errors.
        val wrapper = source as? BaseSourceWrapper ?: return MediaLoader.unsupported()

        val token = wrapper.token
        val licenseUrl = wrapper.licenseUrl
        // When both token and license URL are present, a Widevine protection is built directly;
        // otherwise both are fetched through the DRM token loader.
        val media: o.a.k0<ContentProtection> = if (token != null && licenseUrl != null) {
            o.a.k0.p0(
                ContentProtection(
                    DrmScheme.WIDEVINE,
                    licenseUrl,
                    token,
                    mapOf("aegis-token" to token)
                )
            )
        } else {
            // Without token, license URL and token loader, loading fails with an error.
            val loader = wrapper.drmTokenLoader ?: return MediaLoader.error("Need `DrmTokenLoader`")
            loader.invoke(source)
        }
        // The base media is loaded only after the protection has been obtained, so a failed
        // protection load skips it.
        return media.Z { contentProtection ->
            baseLoader.load(wrapper.baseSource, param).r0 {
                it.toBuilder()
                    .streamSets(it.streamSets.map { mediaGroup ->
                        mediaGroup.copy(mediaGroup.streams.map { mediaStream ->
                            // A protection of the same scheme without license data is replaced by the loaded one
                            if (mediaStream.mediaProtections?.any { it.drmScheme == contentProtection.drmScheme && it.licenseUrl == null && it.token == null }
                                    ?: false) {
                                // The loaded protection goes first, followed by the stream's
                                // protections of other schemes; same-scheme entries are dropped.
                                mediaStream.copy(
                                    mediaProtections = mutableListOf<ContentProtection>(
                                        contentProtection
                                    ).apply {
                                        addAll(
                                            mediaStream.mediaProtections
                                                ?.filter { it.drmScheme != contentProtection.drmScheme }
                                                ?: emptyList()
                                        )
                                    }
                                )
                            } else mediaStream
                        })
                    }).build()
            }
        }
    }
}
