package app.offline

import com.naver.prismplayer.playback.DefaultConfig
import m.d.a.c.k5.x

internal object DefaultUpstreamFactory: x.a {
    override fun a(): x {
        // The key is read on every call, so a changed key applies to later sources.
        val key = DefaultConfig.instance.cryptoConfig.key
        return m.d.a.c.k5.g1.b(key, m.d.a.c.k5.i0())
    }
}
