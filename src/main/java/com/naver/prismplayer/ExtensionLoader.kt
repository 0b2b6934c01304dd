/*
 * Looks up optional extension classes by name through reflection, so the player runs whether or
 * not those libraries are packaged with it. The availability checks test that a class loads, and
 * some also require an ARM ABI or a minimum SDK level. The lazy checks are computed once, on first
 * read. The factory functions resolve a public constructor with an exact parameter list, pass the
 * given objects and cast the result to a player-side interface. Most turn a failure into null,
 * while the projection renderer and Cronet factories can throw to the caller, and the Cronet
 * constructor is cached between calls.
 */
package com.naver.prismplayer

import android.content.Context
import android.os.Build
import android.os.Handler
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.metadata.devicemeta.DeviceMetaProvider
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.core.effect.AudioProcessorCompat
import com.naver.prismplayer.player.exocompat.BypassMediaCodecRenderEventListener
import com.naver.prismplayer.exocompat.ForwardingVideoListener
import com.naver.prismplayer.video.VideoFilterChain
import com.naver.prismplayer.video.omnidirection.ProjectionRenderer
import java.lang.reflect.Constructor
import java.util.concurrent.Executor
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink

/**
 * Each name below must match the fully qualified class, with $ before a nested class as in the
 * Factory entry; a mismatched name looks the same to the code as an absent library.
 */
private const val NCG_PLAYER_FACTORY_CLASS_NAME =
    "com.naver.prismplayer.drm.ncg.NcgPlayerFactory"
private const val GAUDIO_AUDIO_PROCESSOR_FACTORY_CLASS_NAME =
    "com.naver.prismplayer.player.audio.gaudio.GaudioAudioProcessor\$Factory"
private const val MD360_RENDERER_CLASS_NAME =
    "com.naver.prismplayer.video.omnidirection.md360.MD360ProjectionRenderer"
private const val CRONET_EXTENSION_FACTORY_CLASS_NAME =
    "com.google.android.exoplayer2.ext.cronet.CronetExtensionFactory"
private const val DAA_RENDERER_CLASS_NAME = "com.dolby.daa.LibDaaAudioRenderer"
private const val DOVI_RENDERER_CLASS_NAME =
    "com.naver.prismplayer.player.ext.dovi.MediaCodecDoviRenderer"
private const val BYPASS_DOVI_RENDERER_CLASS_NAME =
    "com.naver.prismplayer.player.ext.dovi.BypassMediaCodecDoviRenderer"
private const val LOCAL_PQ_META_PROVIDER_CLASS_NAME =
    "com.naver.prismplayer.player.ext.dovi.LocalPqMetaProvider"

private const val DVA_VIDEO_FILTER_CLASS_NAME = "com.naver.prismplayer.player.ext.dovi.DvaVideoFilter"

/** Gaudio를 사용할 수 있는지 여부, Gaudio 라이브러리가 설치 되어 있는지 확인한다. */
internal val hasGaudioAudioProcessor: Boolean by lazy {
    // runCatching catches every Throwable, so a missing class and a class that fails to initialize
    // both give false; the lazy delegate evaluates this only once, so later reads reuse the first
    // answer.
    kotlin.runCatching {
        Class.forName(GAUDIO_AUDIO_PROCESSOR_FACTORY_CLASS_NAME)
    }.isSuccess
}

/** Cronet를 사용할 수 있는지 여부, Cronet 라이브러리가 설치 되어 있는지 확인한다. */
internal val hasCronet: Boolean by lazy {
    // ClassNotFoundException is an Exception, so a missing class yields false here.
    try {
        Class.forName(CRONET_EXTENSION_FACTORY_CLASS_NAME)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * A plain getter, so Build.SUPPORTED_ABIS is scanned on every read; matching is by
 * case-insensitive substring, so an ABI list of only x86 and x86_64 gives false, while any entry
 * containing arm64-v8a or armeabi-v7a gives true.
 */
private val isSupportedArmArch: Boolean
    get() = Build.SUPPORTED_ABIS.any {
        it.contains("arm64-v8a", true) || it.contains("armeabi-v7a", true)
    }

/** Daa를 사용할 수 있는지 여부, Daa 라이브러리가 설치 되어 있는지 확인한다. */
internal val hasDolbyDaa: Boolean by lazy {
    // True only when the class loads and the device lists an ARM ABI; the ABI check runs after
    // forName, so a missing class returns false without looking at ABIs.
    try {
        Class.forName(DAA_RENDERER_CLASS_NAME)
        isSupportedArmArch
    } catch (e: Exception) {
        false
    }
}

/** Dva를 사용할 수 있는지 여부. Dva 라이브러리가 설치 되어 있는지 확인한다. */
internal val hasDolbyDva: Boolean by lazy {
    // All three conditions must hold, so an arm64 device on API 23 gives false even though the
    // class is present.
    try {
        Class.forName(DOVI_RENDERER_CLASS_NAME)
        // Dolby DVA support OS if newer API 24
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isSupportedArmArch
    } catch (e: Exception) {
        false
    }
}

/**
 * Uses the no-argument constructor via Class.newInstance; a missing class, a throwing constructor
 * or an instance that is not an AudioProcessorCompat.Factory (the hard cast throws
 * ClassCastException) all return null, without logging.
 */
internal fun gaudio(): AudioProcessorCompat.Factory? {
    return try {
        val productClassName = Class.forName(GAUDIO_AUDIO_PROCESSOR_FACTORY_CLASS_NAME)
        productClassName.newInstance() as AudioProcessorCompat.Factory
    } catch (e: Exception) {
        null
    }
}

/**
 * MD360ProjectionRenderer 인스턴스를 생성해서 return하는 factory method
 *
 * Class가 없을 경우 null을 리턴하고, 오류 발생시 RuntimeException errror.
 */
internal fun createMd360ProjectionRenderer(context: Context): ProjectionRenderer? {
    // Because the cast is a hard cast, an instance of another type also ends in the
    // RuntimeException branch, and a throwing constructor arrives as InvocationTargetException
    // before being wrapped again.
    return try {
        val productClassName = Class.forName(MD360_RENDERER_CLASS_NAME) // NoClassDefFoundError
        val constructor = productClassName.getConstructor(Context::class.java)
        return constructor.newInstance(context) as ProjectionRenderer
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: Exception) {
        throw RuntimeException("Error instantiating Md360ProjectionRenderer", e)
    }
}

/**
 * Only loads the class and builds nothing, so this can return true while
 * createMd360ProjectionRenderer still throws.
 */
internal fun isMd360Available(): Boolean {
    return try {
        val productClassName = Class.forName(MD360_RENDERER_CLASS_NAME) // NoClassDefFoundError
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * NcgPlayerFactory 인스턴스를 생성해서 return하는 factory method
 *
 * NcgPlayerFactory class가 없을 경우 null을 리턴한다.
 */
internal fun createNcgPlayerFactory(playerFactory: Player.PlayerFactory): Player.PlayerFactory? {
    // The given factory is the only constructor argument; since Throwable is caught, linkage
    // errors and a failed cast both give null, without logging.
    return try {
        val playerFactoryClass = Class.forName(NCG_PLAYER_FACTORY_CLASS_NAME)
        val constructor = playerFactoryClass.getConstructor(Player.PlayerFactory::class.java)
        constructor.newInstance(playerFactory) as Player.PlayerFactory
    } catch (t: Throwable) {
        null
    }
}

internal fun isNcgAvailable(): Boolean {
    // Same class-load test as hasGaudioAudioProcessor, but not lazy, so forName runs on every
    // call.
    val result = kotlin.runCatching {
        Class.forName(NCG_PLAYER_FACTORY_CLASS_NAME)
    }
    return result.isSuccess
}

fun createLocalPqMetaProvider(context: Context): DeviceMetaProvider? {
    // With as?, an instance of another type counts as success and returns null without the error
    // log; only thrown failures are logged.
    val result = kotlin.runCatching {
        val productClassName = Class.forName(LOCAL_PQ_META_PROVIDER_CLASS_NAME)
        val constructor = productClassName.getConstructor(Context::class.java)
        constructor.newInstance(context) as? DeviceMetaProvider
    }
    result.onFailure {
        Logger2.e("Extensions", "createLocalPqProvider: instance is failed, e=$it")
    }
    return result.getOrNull()
}

@Suppress("UNCHECKED_CAST")
internal fun createDaaRenderer(
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    audioSink: AudioSink
): Renderer? {
    // A null handler and listener are passed through as nulls; if no public constructor takes
    // exactly (Handler, AudioRendererEventListener, AudioSink), getConstructor throws
    // NoSuchMethodException, which is logged and gives null.
    val result = kotlin.runCatching {
        val productClassName = Class.forName(DAA_RENDERER_CLASS_NAME)
        val constructor = productClassName.getConstructor(
            Handler::class.java,
            AudioRendererEventListener::class.java,
            AudioSink::class.java
        )
        constructor.newInstance(
            eventHandler,
            eventListener,
            audioSink
        ) as? Renderer
    }
    result.onFailure {
        Logger2.e("Extensions", "createDaaRenderer: instance is failed, e=$it")
    }
    return result.getOrNull()
}

@Suppress("UNCHECKED_CAST")
internal fun createDvaRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    allowedVideoJoiningTimeMs: Long,
    dvaMeta: String?
): Renderer? {
    val result = kotlin.runCatching {
        val productClassName = Class.forName(DOVI_RENDERER_CLASS_NAME)
        // Long::class.java, Boolean::class.java and Int::class.java are the primitive long,
        // boolean and int types, so only a constructor with primitive parameters matches;
        // reflection unboxes the boxed arguments.
        val constructor = productClassName.getConstructor(
            Context::class.java,
            MediaCodecAdapter.Factory::class.java,
            MediaCodecSelector::class.java,
            Long::class.java,
            Boolean::class.java,
            Handler::class.java,
            VideoRendererEventListener::class.java,
            Int::class.java,
            String::class.java
        )
        // Arguments follow the constructor's order, not this function's, so
        // allowedVideoJoiningTimeMs goes before enableDecoderFallback; the listener is wrapped in
        // ForwardingVideoListener here, while createBypassDvaRenderer passes it unwrapped.
        constructor.newInstance(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            allowedVideoJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            ForwardingVideoListener(eventListener),
            50,
            dvaMeta
        ) as? Renderer
    }
    result.onFailure {
        Logger2.e("Extensions", "createDvaRenderer: instance is failed, e=$it")
    }
    return result.getOrNull()
}

@Suppress("UNCHECKED_CAST")
internal fun createBypassDvaRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    allowedVideoJoiningTimeMs: Long,
    dvaMeta: String?,
    bypassMediaCodecRenderEventListener: BypassMediaCodecRenderEventListener?
): Renderer? {
    val result = kotlin.runCatching {
        // Same lookup and argument order as createDvaRenderer, plus a trailing
        // BypassMediaCodecRenderEventListener parameter that may receive null.
        val productClassName = Class.forName(BYPASS_DOVI_RENDERER_CLASS_NAME)
        val constructor = productClassName.getConstructor(
            Context::class.java,
            MediaCodecAdapter.Factory::class.java,
            MediaCodecSelector::class.java,
            Long::class.java,
            Boolean::class.java,
            Handler::class.java,
            VideoRendererEventListener::class.java,
            Int::class.java,
            String::class.java,
            BypassMediaCodecRenderEventListener::class.java
        )
        constructor.newInstance(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            allowedVideoJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            50,
            dvaMeta,
            bypassMediaCodecRenderEventListener
        ) as? Renderer
    }
    result.onFailure {
        Logger2.e("Extensions", "createBypassDvaRenderer: instance is failed, e=$it")
    }
    return result.getOrNull()
}

@Suppress("UNCHECKED_CAST")
fun createDvaVideoFilter(context: Context, dvaMeta: String, switchable: Boolean = false): VideoFilterChain.Filter? {
    val result = kotlin.runCatching {
        val productClassName = Class.forName(DVA_VIDEO_FILTER_CLASS_NAME)
        // switchable defaults to false, so a call with only context and dvaMeta reaches
        // newInstance(context, dvaMeta, false).
        val constructor = productClassName.getConstructor(
            Context::class.java,
            String::class.java,
            Boolean::class.java
        )
        constructor.newInstance(
            context,
            dvaMeta,
            switchable
        ) as? VideoFilterChain.Filter
    }
    result.onFailure {
        Logger2.e("Extensions", "createDvaVideoFilter: instance is failed, e=$it")
    }
    return result.getOrNull()
}

@Volatile
internal var cronetConstructor: Constructor<*>? = null

/**
 * Cronet를 지원하는 [DataSource.Factory] 를 생성해서 return하는 factory method
 *
 * @return 생성된 인스턴스가 [DataSource.Factory] 가 아닐경우 null
 */
@Synchronized
internal fun createCronetFactory(
    context: Context,
    executor: Executor,
    transferListener: TransferListener?,
    connectTimeoutMs: Int,
    readTimeoutMs: Int,
    resetTimeoutOnRedirects: Boolean,
    userAgent: String,
    fallbackFactory: HttpDataSource.Factory
): DataSource.Factory? {
    // The first call resolves and stores the constructor, and later calls reuse it. If forName or
    // getConstructor throws, the exception reaches the caller and nothing is cached, so the next
    // call tries again. @Synchronized on this top-level function locks the file's class, so
    // concurrent first calls do not both write the cache.
    val constructor = cronetConstructor ?: Class.forName(CRONET_EXTENSION_FACTORY_CLASS_NAME)
        .getConstructor(
            Context::class.java,
            Executor::class.java,
            TransferListener::class.java,
            Int::class.java,
            Int::class.java,
            Boolean::class.java,
            String::class.java,
            HttpDataSource.Factory::class.java
        )
        .also {
            cronetConstructor = it
        }
    // newInstance wraps any exception thrown by the constructor in InvocationTargetException and
    // propagates it; nothing here catches it, so callers handle a failed Cronet setup. A result
    // that is not an DataSource.Factory becomes null.
    return constructor.newInstance(
        context,
        executor,
        transferListener,
        connectTimeoutMs,
        readTimeoutMs,
        resetTimeoutOnRedirects,
        userAgent,
        fallbackFactory
    ) as? DataSource.Factory
}
