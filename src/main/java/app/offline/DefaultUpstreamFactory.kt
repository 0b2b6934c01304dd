/*
 * Supplies download read sources that decrypt local files with the configured crypto key, fetching
 * the key anew for each source created.
 */
package app.offline

import com.naver.prismplayer.playback.Player.DefaultConfig
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.crypto.AesCipherDataSource

internal object DefaultUpstreamFactory: DataSource.Factory {
    override fun createDataSource(): DataSource {
        val key = DefaultConfig.get().cryptoConfig.key
        return AesCipherDataSource(key, FileDataSource())
    }
}
