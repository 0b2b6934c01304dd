package com.naver.prismplayer

import android.os.Looper

/**
 * A source that becomes another one just before it is loaded: [resolver] makes the source to load,
 * on [scheduler]'s thread when one is given, else on an IO thread ([ResolvingLoader]).
 */
class ResolverSource @JvmOverloads constructor(
    id: String,
    val resolver: (MediaSource2) -> MediaSource2,
    val scheduler: Looper? = null,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = id, title = title, description = description, coverUrl = coverUrl)
