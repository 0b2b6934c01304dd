/*
 * Picks a loader by the source's runtime type, wraps it in BaseLoaderWrapper, and falls back to
 * RoutingLoader's own load when no branch matches. The chosen result passes through singleIoToUi,
 * then through the GLAD custom-param mapping. Only the first load on each instance is also zipped
 * with Gpop.load(). ArchiveSource skips every one of these steps.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.glad.GladMediaSource
import com.naver.prismplayer.glad.GladAwareLoader
import com.naver.prismplayer.glad.applyCustomParamsForGlad
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicBoolean

open class DispatchingLoader(private val inKeyLoader: SourceResolver? = null) : RoutingLoader() {

    /**
     * Per-instance flag; compareAndSet lets exactly one load, even across threads, carry the Gpop
     * request.
     */
    private val didOnce: AtomicBoolean = AtomicBoolean(false)

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Automatically create the right loader for source
        val selectedLoader: MediaLoader? = when (source) {
            is ArchiveSource -> {
                // Returns early: no wrapper, no Gpop zip, no GLAD mapping.
                return MetaHintSourceLoader().load(source, param)
            }
            is ResolvableSource -> PlayInfoSourceLoader(inKeyLoader)
            is LiveSource2 -> LiveMediaLoader2()
            is LiveSource -> LiveMediaLoader()
            is MpdSource -> MpdSourceLoader()
            is AudioSource2 -> AudioSourceLoader()
            is AudioPlayRequest -> AudioPlayLoader()
            is AudioSource -> AnalyticsAudioLoader(this)
            is TextSource -> TextSourceLoader(this)
            is GladMediaSource -> GladAwareLoader(this)
            is BaseSourceWrapper -> ContentProtectionLoader(this)
            else -> null
        }

        val singleLoad = selectedLoader?.let {
            val loader = BaseLoaderWrapper(it)
            loader.load(source, param)
        } ?: super.load(source, param)

        // load gpop once, together with the first media
        var stage = singleLoad
        // Flag stays set even if this load fails, and an error from Gpop.load fails this first
        // media load too.
        stage = if (didOnce.compareAndSet(false, true)) {
            stage.singleIoToUi().zipWith(Gpop.load(), MediaPassThrough)
        } else {
            stage.singleIoToUi()
        }

        // apply customParam for GLAD
        stage = stage.map(PlaybackMediaMapper)

        return stage
    }

    private object PlaybackMediaMapper : Function<Media, Media> {
        override fun apply(it: Media): Media = it.applyCustomParamsForGlad()
    }

    /**
     * Waits for Gpop through the zip but drops its Boolean result.
     */
    private object MediaPassThrough : BiFunction<Media, Boolean, Media> {
        override fun apply(media: Media, loaded: Boolean): Media {
            return media
        }
    }
}
