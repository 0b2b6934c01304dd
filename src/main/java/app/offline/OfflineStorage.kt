/*
 * Lays out the offline download directory tree and builds a process-wide encrypted ExoPlayer
 * download cache. newDownloadBuilder joins the pieces: it uses the shared SimpleCache, reads
 * cached bytes through DefaultUpstreamFactory's AesCipherDataSource, writes them through an
 * AesCipherDataSink and keys entries per content id. Both cipher ends take their key from
 * DefaultConfig.get().cryptoConfig, so that key must stay the same between writing and reading.
 * The cache and its database provider are lazy singletons, and each path helper falls back to
 * internal storage when external storage is unavailable.
 */
package app.offline

import android.content.Context
import android.net.Uri
import app.cache.source.CacheUris
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.crypto.toNameUUID
import com.naver.prismplayer.playback.Player.DefaultConfig
import java.io.File
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSink
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.crypto.AesCipherDataSink

/**
 * Scratch buffer handed to AesCipherDataSink for encrypting writes: 10 * 1024 = 10240 bytes.
 */
private const val ENCRYPTION_BUFFER_SIZE = 10 * 1024
private const val DOWNLOAD_ROOT_DIR = "prismplayer_offline"
private const val DOWNLOAD_DEFAULT_DIR = "default"
private const val DOWNLOAD_AUDIO_DIR = "audio"
private const val DOWNLOAD_NCG_DIR = "ncg"
private const val DOWNLOAD_SHLS_DIR = "shls"
private const val DOWNLOAD_COVER_IMG_DIR = "cover"
private const val DOWNLOAD_SUBTITLES = "subtitles"

private const val NCG_EXTENSION = "ncg"
private const val SHLS_EXTENSION = "zip"

private val databaseProviderLock = Any()
@Volatile
private var databaseProvider: DatabaseProvider? = null

private val downloadCacheLock = Any()
@Volatile
private var downloadCache: Cache? = null

/**
 * Each download id gets its own key factory, so CacheUris.keyFromSpec receives both the request
 * and the id when it names cache entries.
 */
internal fun cacheKeyFactory(id: String): CacheKeyFactory =
    CacheKeyFactory { dataSpec ->
        CacheUris.keyFromSpec(dataSpec, id)
    }

internal fun defaultUpstreamFactory(): DataSource.Factory = DefaultUpstreamFactory

// Cache writes go through a sink that is keyed with the configured crypto key.
internal fun cacheDataSourceFactory(cache: Cache, fragmentSize: Long = 5 * 1024 * 1024L): DataSink.Factory =
    DataSink.Factory {
        // The cipher sink wraps the cache sink, so bytes are encrypted before CacheDataSink stores
        // them; the key is read again for each sink created.
        CacheDataSink(cache, fragmentSize).let {
            val key = DefaultConfig.get().cryptoConfig.key
            AesCipherDataSink(key, it, ByteArray(ENCRYPTION_BUFFER_SIZE))
        }
    }

internal fun newDownloadBuilder(id: String, upstreamFactory: DataSource.Factory?): CacheDataSource.Factory = CacheDataSource.Factory().also {
    val cache = getDownloadCache(DefaultConfig.get().context)
    it.setCache(cache)
    it.setCacheReadDataSourceFactory(defaultUpstreamFactory())
    // A fragment size of -1 tells CacheDataSink not to split each cached resource into fragments,
    // unlike the 5 MiB default.
    it.setCacheWriteDataSinkFactory(cacheDataSourceFactory(cache, -1))
    it.setCacheKeyFactory(cacheKeyFactory(id))
    it.setUpstreamDataSourceFactory(upstreamFactory)
}

fun Context.audioFile(audioId: String): File {
    val rootDir = File(getExternalFilesDir(null) ?: filesDir, DOWNLOAD_ROOT_DIR).apply { mkdirs() }
    val coverDir = File(rootDir, DOWNLOAD_AUDIO_DIR).apply { mkdirs() }
    return File(coverDir, audioId.toNameUUID().toString())
}

internal fun coverDir(context: Context): File =
    File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_ROOT_DIR).apply { mkdirs() }.let {
        File(it, DOWNLOAD_COVER_IMG_DIR).apply { mkdirs() }
    }

internal fun coverFile(context: Context, id: String): File = File(coverDir(context), id.toNameUUID().toString())

fun downloadFile(context: Context, protectionSystem: DrmScheme, id: String): File {
    val rootDir = File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_ROOT_DIR).apply { mkdirs() }
    val downloadDir: File
    val extension: String
    // SECURE_VOD maps to shls/<name>.zip and NCG maps to ncg/<name>.ncg. Any other scheme returns
    // a bare <name> directly under the root, and that branch creates no subdirectory.
    when (protectionSystem) {
        DrmScheme.SECURE_VOD -> {
            downloadDir = File(rootDir, DOWNLOAD_SHLS_DIR)
            extension = SHLS_EXTENSION
        }
        DrmScheme.NCG -> {
            downloadDir = File(rootDir, DOWNLOAD_NCG_DIR)
            extension = NCG_EXTENSION
        }
        else -> return File(rootDir, id.toNameUUID().toString())
    }
    downloadDir.mkdirs()
    return File(downloadDir, id.toNameUUID().toString() + "." + extension)
}

// Lazily created once, guarded by double-checked locking.
internal fun getDatabaseProvider(context: Context): DatabaseProvider =
    databaseProvider ?: synchronized(databaseProviderLock) {
        databaseProvider ?: StandaloneDatabaseProvider(context).also { databaseProvider = it }
    }

/**
 * SimpleCache permits one instance per directory, so all callers share this one. NoOpCacheEvictor
 * means nothing is ever evicted, and any context passed after the first creation is ignored.
 */
internal fun getDownloadCache(context: Context): Cache =
    downloadCache ?: synchronized(downloadCacheLock) {
        val rootDir =
            File(context.getExternalFilesDir(null) ?: context.filesDir,
                DOWNLOAD_ROOT_DIR)
        downloadCache ?: SimpleCache(File(rootDir, DOWNLOAD_DEFAULT_DIR),
            NoOpCacheEvictor(), getDatabaseProvider(context)).also { downloadCache = it }
    }

/**
 * Subtitles are grouped in one directory per content id; mkdirs runs on every call, so the
 * directory exists before its path is returned.
 */
internal fun getSubtitleItemDir(context: Context, id: String): File {
    val dir = subtitleDir(context)
    val subtitleDir = File(dir, id.toNameUUID().toString())
    subtitleDir.mkdirs()
    return subtitleDir
}


internal fun subtitleFile(context: Context, id: String, remoteUri: Uri): File {
    val itemDir = getSubtitleItemDir(context, id)
    // The file name comes from the remote URI string, so each distinct subtitle URL of an item
    // gets its own file.
    return File(itemDir, remoteUri.toString().toNameUUID().toString())
}

internal fun subtitleDir(context: Context) : File =
    File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_ROOT_DIR).apply { mkdirs() }.let {
        File(it, DOWNLOAD_SUBTITLES).apply { mkdirs() }
    }
