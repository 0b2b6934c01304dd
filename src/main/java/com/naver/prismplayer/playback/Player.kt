/*
 * Declares the player contract layered on PrismPlayer: listener and interceptor registration,
 * track choice, audio effects, and a per-player extras map that also backs cacheSettings. Many
 * members are defaults that forward to PrismPlayer members or its extension functions, so an
 * implementation only has to supply the abstract ones. The nested DefaultConfig is the
 * process-wide PlayerConfig. init stores a given config, hooks the screen-mode controller into
 * player focus, runs the config's initializer and starts the crash log. get returns that config,
 * or else a lazily built default tied to the current Application. Factory creates players, and by
 * default createForSource makes one in the configured application.
 */
package com.naver.prismplayer.playback

import android.app.Application
import android.content.Context
import com.naver.prismplayer.PlayerBuilder
import com.naver.prismplayer.PlayerConfig
import com.naver.prismplayer.PlayerPrefs
import com.google.android.exoplayer2.util.Util
import com.naver.prismplayer.MediaLoader
import com.naver.prismplayer.RoutingLoader
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.analytics.ScreenModeController
import com.naver.prismplayer.analytics.ViewKinds
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TrackGroup
import com.naver.prismplayer.core.effect.AudioProcessorCompat
import com.naver.prismplayer.player.PlaybackOptions
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.addAnalyticsListener
import com.naver.prismplayer.player.removeAnalyticsListener

/**
 * The player under the name the player's own parts use: a [PrismPlayer]. Its state is
 * [PrismPlayer.State]. [MediaPlayer] is another name for it.
 */
interface Player : PrismPlayer {

    /** Adds [policy] to the policies asked, in the order added, what to do when playback fails. */
    fun registerErrorInterceptor(policy: ErrorRecoveryPolicy)

    fun unregisterErrorInterceptor(policy: ErrorRecoveryPolicy)

    /** The tuning of the playback (timeouts, load retries); null: made from each media by [com.naver.prismplayer.PlayerFactory2]. */
    var playbackParams: PlaybackParams?

    /** The loader of the ads played with the media; null for none. */
    var adLoader: AdLoader2?

    /** The options the media is played with; set by the player's plugin for each media. */
    var playbackOptions: PlaybackOptions?

    /** Makes the audio processors the audio passes through (audio effects); null: none. */
    var audioProcessorFactories: Array<AudioProcessorCompat.Factory>?

    /** The parameters of the audio effects the audio is played with; null for none. */
    var audioEffectParams: Set<com.naver.prismplayer.core.effect.AudioEffectParams>?

    /** Tells the status of the live played: the player starts it with each media it loads and stops it with the media. */
    var liveProvider: LiveProvider?

    /** Values the player's parts keep with the player (they outlive a view that shows it), by name. */
    val extras: MutableMap<String, Any>

    /** How the player caches what it plays, kept in its [extras]; none unless set. */
    var cacheSettings: CacheSettings
        get() = extras[CacheSettings::class.java.name] as? CacheSettings ?: CacheSettings()
        set(value) {
            // The value is stored under the class's full name, which is the key the getter reads
            // back. Until a value is set, or if another type sits under that key, the failed safe
            // cast makes the getter return a new CacheSettings() on every read without storing it.
            // Changes made to that returned default are therefore lost.
            extras[CacheSettings::class.java.name] = value
        }

    /** Adds [interceptor] to those that see (and may answer) each request the player makes for its stream. */
    fun registerDataInterceptor(interceptor: RequestInterceptor)

    fun unregisterDataInterceptor(interceptor: RequestInterceptor)

    /**
     * These register/unregister pairs only forward to PrismPlayer's add/remove calls (extension
     * functions for analytics), so the two names act the same.
     */
    fun registerAnalyticsListener(listener: AnalyticsListener) = addAnalyticsListener(listener)

    fun unregisterAnalyticsListener(listener: AnalyticsListener) = removeAnalyticsListener(listener)

    fun registerEventListener(listener: PlayerEventListener) = addEventListener(listener)

    fun unregisterEventListener(listener: PlayerEventListener) = removeEventListener(listener)

    /** The player's state; a player wrapping another one passes its inner player's on. */
    override var state: PrismPlayer.State

    /** Whether [release] was called. */
    val isReleased: Boolean

    /** What the playback failed with (the [error] of a failed playback); null while nothing failed. */
    var throwable: Throwable?

    /** Hears each [PlayerEvent] of the player (its state, errors, track choices ...). */
    var eventListener: ((PlayerEvent) -> Unit)?

    /** Hears each [AnalyticsEvent] the player's engine gives. */
    var analyticsEventListener: ((AnalyticsEvent) -> Unit)?

    /** The streams the player plays, as [prepare] was given them; null while it plays a [source]'s media. */
    val mediaStreamSource: PlaybackSource?

    /**
     * Plays the stream [mediaStreamSource] starts with (its start position when [reset], else where
     * the player is), tuned by [playbackParams] (null: made from the media).
     */
    fun prepare(mediaStreamSource: PlaybackSource, playbackParams: PlaybackParams?, reset: Boolean)

    /** Whether the playback goes on once it is ready: [play] sets it, [pause] clears it. */
    var playWhenReady: Boolean

    /** Whether the player holds a loaded stream. */
    val prepared: Boolean
        get() = state.isPrepared

    /**
     * An alias of PrismPlayer's isPlayingAd; no separate state is kept.
     */
    val playingAd: Boolean
        get() = isPlayingAd

    /** Position in the content (without ads), in ms. */
    val contentPosition: Long
        get() = currentPosition

    /** The stream played now. */
    val currentStream: MediaStream?

    /** The id of the track chosen of each track type (0 video, 1 audio, 2 text). */
    val currentTrackMap: Map<Int, String>

    /** Whether the stream played has a track of [trackType] (0 video, 1 audio, 2 text). */
    fun hasTrack(trackType: Int): Boolean

    /** Chooses the track [id] of [trackType]; null: the player's own choice (adaptive video, no text). */
    fun selectTrack(trackType: Int, id: String?)

    /** Turns the tracks of [trackType] off (or on again). */
    fun setTrackDisabled(trackType: Int, disabled: Boolean)

    /** How video qualities are chosen: none above its peak bitrate; null: no cap. */
    var videoTrackPolicy: VideoTrackPolicy?

    /** The audio track played now; null before one plays. */
    val audioTrack: AudioTrack?

    /** The audio tracks of the stream played, by group. */
    val mediaAudioTrackGroups: List<TrackGroup<AudioTrack>>

    /** The value kept under [key] in [extras]. */
    fun getExtra(key: String): Any? = extras[key]

    /** The analytics view kinds the player plays with now (play mode, view mode, scale, viewport ...). */
    fun currentViewKinds(): ViewKinds?

    /** Hands each timed metadata entry of the stream whose type is [type] to [listener] (null: to no one). */
    fun setMetadataListener(type: String, listener: MetadataListener?)

    /** Warns the player's listeners of the playback with [message] ([send] "WARNING"). */
    fun warn(message: String) = send(WARNING, message)

    /** Hears the timed metadata entries of one type ([setMetadataListener]). */
    fun interface MetadataListener {
        // Called once per timed metadata entry whose type matches the type the listener was set
        // for.
        fun onMetadata(metadata: com.naver.prismplayer.metadata.Metadata)
    }

    /**
     * Creates players. [PlayerFactory] is the older name callers still implement.
     */
    interface Factory {
        /**
         * extra goes to the implementation as given and defaults to null; the default
         * createForSource calls this with only the configured application.
         */
        fun create(context: Context, extra: Any? = null): Player

        /** A player to play [mediaStreamSource] on, in the running application. */
        fun createForSource(mediaStreamSource: PlaybackSource?): Player = create(DefaultConfig.get().application)
    }

    /**
     * Adds no members, so any PlayerFactory can be passed wherever a Factory is expected.
     */
    interface PlayerFactory : Factory

    /**
     * What every player of the process shares: the [application] it runs in, the [userAgent] of its
     * requests and the [defaultLoader] that turns a source into a media when a player has no loader
     * of its own, and the [cookies] (name to value) its API requests carry. [init] sets it; without
     * it the running application and the defaults are used. It is the [PlayerConfig] the player is
     * initialized with.
     */
    class DefaultConfig(
        override val application: Application,
        override val userAgent: String = Util.getUserAgent(application, application.packageName),
        val defaultLoader: MediaLoader = RoutingLoader(),
        override val cookies: Map<String, String> = emptyMap(),
        /** The service id the player's reports (QoE ...) are filed under. */
        val sid: Int = 0,
        /** The key the offline store (downloads) is encrypted with. */
        val cryptoConfig: CryptoConfig = CryptoConfig.stored(application),
        /** The signed-in user (id and number) the player's crash-log reports name; null for none. */
        override val userId: String? = null,
        override val userIdNo: String? = null,
        /** The id of the app's ad inventory at the ad server, which the ad settings name in each ad request. */
        private val adPublisherId: String? = null,
        /** The analytics view kinds a player takes at each focus priority ([ScreenModeController]). */
        val properties: Map<Int, ViewKinds> = emptyMap(),
        /** The name of the service the player plays in. */
        override val name: String = application.packageName,
        /** Run when the player is initialized with this config ([init]). */
        override val initializer: (PlayerBuilder.() -> Unit)? = null
    ) : PlayerConfig {
        /**
         * The application typed as a Context, for callers that need nothing more.
         */
        val context: Context
            get() = application

        /**
         * This and the next two overrides only expose the constructor's sid, defaultLoader and
         * properties under PlayerConfig's names.
         */
        override val serviceId: Int
            get() = sid

        override val defaultMediaLoader: MediaLoader
            get() = defaultLoader

        override val analyticsPropertiesMap: Map<Int, ViewKinds>
            get() = properties

        /**
         * Whether the players outlive the app's screens: a session of a playback service (background
         * playback, PIP) runs.
         */
        fun isRetained(): Boolean =
            com.naver.prismplayer.notification.PlaybackService.anyMatch { it.isActive() }

        /**
         * Exposes the private adPublisherId; null when the config was built without one.
         */
        fun publisherId(): String? = adPublisherId

        /** This install's player id (the player's stored "uuid", made once). */
        fun playerId(): String = PlayerPrefs(application).playerId

        /** The region (country code) the player serves: the device's country. */
        val regionCode: String?
            get() = com.naver.prismplayer.util.DefaultValues.userCountry()

        /** The version name of the application the player runs in; "" when its package tells none. */
        fun appVersion(): String =
            runCatching { application.packageManager.getPackageInfo(application.packageName, 0).versionName }.getOrNull().orEmpty()

        /** Starts the player's crash log (NELO) with the app's name and version, this install's player id and the region. */
        private fun startCrashLog() =
            com.naver.prismplayer.log.NeloLogger2.init(application, name, appVersion(), playerId(), regionCode)

        /**
         * The offline store's AES [key]. [stored] is this install's own key: 32 random bytes made
         * once and kept in the player's preferences ("cacheSecretKey").
         */
        class CryptoConfig(val key: ByteArray) {
            // Each call to stored builds a new CryptoConfig around the cacheSecretKey that
            // PlayerPrefs returns for the context. The DefaultConfig constructor uses it as its
            // default, so the preferences are read whenever a config is built without its own key.
            companion object {
                @JvmStatic
                fun stored(context: Context): CryptoConfig {
                    return CryptoConfig(PlayerPrefs(context).cacheSecretKey)
                }
            }
        }

        /**
         * config holds what init set and always wins in get. defaults is the fallback that get
         * builds and reuses only while it belongs to the same Application object. Both are
         * volatile, so a write on one thread is seen by get on others.
         */
        companion object {
            @Volatile
            private var config: DefaultConfig? = null

            /** The defaults, for the application they were made for. */
            @Volatile
            private var defaults: DefaultConfig? = null

            /**
             * Replaces any earlier config. The steps run in this order: store the config, add the
             * focus observer, run the initializer with a PlayerBuilder over this config, then
             * start the crash log. Because the config is stored first, an initializer that calls
             * get already receives it. If the initializer throws, the config stays stored but the
             * crash log is not started.
             */
            @JvmStatic
            fun init(config: DefaultConfig) {
                this.config = config
                // a focus priority's view kinds go to the player that takes the focus
                PlayerFocus.addGlobalObserver(ScreenModeController)
                config.initializer?.invoke(PlayerBuilder(config))
                config.startCrashLog()
            }

            /**
             * Reads config without a lock first and locks only when init has not run. Concurrent
             * first callers therefore build at most one default per Application. For example,
             * before init the first get builds DefaultConfig(app) and starts its crash log. A
             * second get finds defaults with the same application and returns it. Once init(c) has
             * run, get returns c without locking.
             */
            @JvmStatic
            fun get(): DefaultConfig = config ?: synchronized(this) {
                // The Application is looked up on every fallback call rather than cached, so a
                // default made for a different Application instance is never returned.
                val application = currentApplication()
                // A newly built default is stored and has its crash log started inside the lock,
                // so each built default starts the log once.
                defaults?.takeIf { it.application === application } ?: DefaultConfig(application).also { defaults = it; it.startCrashLog() }
            }

            /**
             * Same as get under another name, for Java callers.
             */
            @JvmStatic
            fun instance(): DefaultConfig = get()

            /** The version of the player itself, as its reports (QoE ...) name it. */
            @JvmStatic
            fun sdkVersion(): String = com.naver.prismplayer.analytics.qoe.SDK_VERSION

            /** The application of this process, as Android's ActivityThread holds it. */
            private fun currentApplication(): Application =
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        }
    }

    companion object {
        /**
         * Equal to C.TIME_UNSET, the engine's value for an unset time, which PlaybackSnapshot also
         * uses as its "no position" marker.
         */
        const val C_TIME_UNSET = com.google.android.exoplayer2.C.TIME_UNSET

        /** The name of the private event [warn] sends. */
        const val WARNING = "WARNING"

        /** What the players of the process share now: [DefaultConfig.get]. */
        @JvmStatic
        fun current(): DefaultConfig = DefaultConfig.get()
    }
}

/** The same player under the name the focus, notification and extension files use. */
typealias MediaPlayer = Player
