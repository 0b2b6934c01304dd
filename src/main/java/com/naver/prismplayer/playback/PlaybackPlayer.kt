/*
 * Runs one playback at a time. setSource loads a Source off the main thread through a MediaLoader,
 * while prepare turns a PlaybackSource into a Media at once; both end in onMediaLoaded.
 * onMediaLoaded starts the plugin, live provider, analytics and ads, then hands the first stream
 * to an ExoPlayer that is built once and reused. Engine callbacks come back through ExoListener
 * into updateStateFromExo, which maps the engine state onto PrismPlayer.State, and every state
 * change updates the watching time, the progress timer and all listeners. Failures go to onError,
 * where registered recovery policies may schedule a retry on the main handler before ERROR is set.
 * resetPlayback runs before every new load, so the ads, proxy, live provider, retries and counters
 * of the old media do not carry over.
 */
package com.naver.prismplayer.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.naver.prismplayer.metadata.LiveMetaEntry
import com.naver.prismplayer.metadata.MetaKeyValue
import com.naver.prismplayer.metadata.createMetaEntry
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.video.VideoSize
import app.offline.newDownloadBuilder
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaLoader
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.Source
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.effect.AudioEffectParams
import com.naver.prismplayer.exocompat.ManifestCopier
import com.naver.prismplayer.PlayerFactory2
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.PlayerPlugin
import com.naver.prismplayer.PlaybackRequest
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdErrorListener
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.ad.AdEventPayload
import com.naver.prismplayer.ad.AdLoadedListener
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.ad.AdRequest
import com.naver.prismplayer.ad.AdsManagerLoadedEvent
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.isGlad
import com.naver.prismplayer.analytics.AdErrorNotifier
import com.naver.prismplayer.analytics.AdEventNotifier
import com.naver.prismplayer.analytics.tracking.OutStreamAdTracker
import com.naver.prismplayer.crypto.TokenUriResolver
import com.naver.prismplayer.player.proxy.ContentProxyServer
import com.naver.prismplayer.player.proxy.SecureLiveProxyServer
import com.naver.prismplayer.util.createDrmCallback
import com.naver.prismplayer.util.createDrmConfiguration
import com.naver.prismplayer.core.effect.AudioProcessorCompat
import com.naver.prismplayer.core.effect.AudioEffectController
import com.naver.prismplayer.core.effect.createAudioEffectController
import com.naver.prismplayer.exocompat.AudioProcessorChainWrapper
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.naver.prismplayer.player.PlaybackOptions
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.bindPlayer
import com.naver.prismplayer.util.Subscription
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.BackgroundNotifier
import com.naver.prismplayer.analytics.DecoderInputFormatChangedEvent
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.analytics.FirstFrameRenderedRef
import com.naver.prismplayer.analytics.LiveStatusChangedNotifier
import com.naver.prismplayer.analytics.PlayerErrorEvent
import com.naver.prismplayer.analytics.PlayMode
import com.naver.prismplayer.analytics.PlayerStateChangedEvent
import com.naver.prismplayer.analytics.ProgressDispatcher
import com.naver.prismplayer.analytics.ReleaseDispatch
import com.naver.prismplayer.analytics.ScreenMode
import com.naver.prismplayer.analytics.ScreenModeController
import com.naver.prismplayer.analytics.SeekFinishedDispatch
import com.naver.prismplayer.analytics.SeekStartedNotifier
import com.naver.prismplayer.analytics.VideoSizeChangedNotifier
import com.naver.prismplayer.analytics.ViewKinds
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TrackGroup
import com.naver.prismplayer.hls2.createHttpFactory
import com.naver.prismplayer.hls2.HlsTemplateDataSource
import com.naver.prismplayer.hls2.MediaDataSourceFactories
import hls.source.KeyGenerator
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.PrismPlayerException
import com.naver.prismplayer.player.analyticsListeners
import com.naver.prismplayer.player.quality.VideoTrack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The player engine: loads a [Source] into a [Media] with its [mediaLoader] (or the
 * [Player.DefaultConfig.defaultLoader]) and plays the media's stream on ExoPlayer. Every call and
 * every [EventListener] callback happens on the main thread.
 */
open class PlaybackPlayer @JvmOverloads constructor(
    context: Context = Player.DefaultConfig.get().application,
    audioFocusHandler: AudioFocusHandler? = DefaultAudioFocusHandler(),
    dataInterceptors: List<RequestInterceptor>? = null
) : Player {

    /**
     * Only the application context is kept, so a player built with an activity's context does not
     * hold on to that activity.
     */
    private val context: Context = context.applicationContext

    /** The loader of this player; null for the default one. */
    var mediaLoader: MediaLoader? = null

    override val extras: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    /** The listeners of the stream's timed metadata, by the entries' type. */
    private val metadataListeners: MutableMap<String, Player.MetadataListener> = java.util.concurrent.ConcurrentHashMap()

    override fun setMetadataListener(type: String, listener: Player.MetadataListener?) {
        // A null listener removes the type's entry, since a ConcurrentHashMap takes no null
        // values. onMetadata later looks entries up by each metadata entry's type.
        if (listener == null) metadataListeners.remove(type) else metadataListeners[type] = listener
    }

    /** How the player is watched now; its analytics snapshots carry it. */
    private val viewKinds = ViewKinds()

    override fun currentViewKinds(): ViewKinds = viewKinds

    override var playbackParams: PlaybackParams? = null

    override var adLoader: AdLoader2? = null

    override var playbackOptions: PlaybackOptions? = null

    override var audioProcessorFactories: Array<AudioProcessorCompat.Factory>? = null

    override var audioEffectParams: Set<AudioEffectParams>? = null
        set(value) {
            field = value
            // Before createExoPlayer has built the controller this only stores the value;
            // createExoPlayer then hands it to createAudioEffectController, so the params apply
            // either way.
            audioEffectController?.setEffectParams(value)
        }

    /** Drives the audio processors of [audioProcessorFactories] that the ExoPlayer's audio passes through. */
    private var audioEffectController: AudioEffectController? = null

    override var liveProvider: LiveProvider? = null

    /** The requests' interceptors, in the order registered. */
    private val dataInterceptors = CopyOnWriteArrayList<RequestInterceptor>(dataInterceptors.orEmpty())

    /** The plugin the player is built with ([setAnalyticsFactory]), and whether it set up the media now loaded. */
    private var plugin: PlayerPlugin? = null
    private var pluginPrepared = false

    /** The live provider started for the media loaded, and its observer. */
    private var startedLiveProvider: LiveProvider? = null
    private var liveSubscription: Subscription? = null
    private var liveStatus: LiveStatus? = null

    /** The policies asked, in the order registered, what to do when playback fails. */
    private val errorInterceptors = CopyOnWriteArrayList<ErrorRecoveryPolicy>()
    /** Retries made since playback last failed, when the failing began (-1: not failing), the retry waiting to run. */
    private var retryCount = 0
    /**
     * Both times use SystemClock.elapsedRealtime, so a change of the wall clock does not bend the
     * measured error duration.
     */
    private var errorSinceElapsedMs = -1L
    private var pendingRetry: Runnable? = null
    /** The error and policy of the retry running, reported as recovered once playback is ready again. */
    private var recovering: Pair<PrismPlayerException, ErrorRecoveryPolicy>? = null
    /** Where a reloaded source starts; -1 for its own initial position. */
    private var restorePositionMs = -1L
    /** Playback held while the audio focus is away, and the volume scale while it is ducked. */
    private var pausedByAudioFocus = false
    private var audioFocusVolumeScale = 1f
    /**
     * The manager reports back through this owner: a pause on focus loss re-applies playWhenReady,
     * and a duck scales the engine volume without changing the user's volume.
     */
    private val audioFocusManager = AudioFocusManager(context, object : AudioFocusOwner {
        override fun setPausedByAudioFocus(paused: Boolean) {
            pausedByAudioFocus = paused
            applyPlayWhenReady()
        }

        override fun setAudioFocusVolumeScale(scale: Float) {
            audioFocusVolumeScale = scale
            // The engine always gets the product of both values. For example, volume 0.8 ducked to
            // scale 0.2 plays at 0.16, and plays at 0.8 again once the scale is back to 1.
            exoPlayer?.volume = volume * scale
        }
    }, audioFocusHandler)

    /** Whether the analytics listeners were told of the loaded media (and are to hear of its reset). */
    private var analyticsInitialized = false

    /** Tells the analytics listeners when the application goes to the background and comes back. */
    private val lifecycleSubscription: Runnable = LifecycleState.subscribe { lifecycleState ->
        when {
            // release runs the Runnable returned here to end this subscription; until then the
            // analytics listeners hear of every switch to the background and back to the
            // foreground.
            lifecycleState.isInBackground -> analytics(BackgroundNotifier)
            lifecycleState.isInForeground -> analytics { listener, snippet -> listener.onForeground(snippet) }
        }
    }

    /**
     * Retries, the progress timer and the live and ad callbacks are posted through this handler,
     * so they all run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A set, so adding a listener twice keeps one entry; copy-on-write lets a listener remove
     * itself while an event is being delivered.
     */
    private val listeners = CopyOnWriteArraySet<EventListener>()
    private val exoListener = ExoListener()

    private var exoPlayer: ExoPlayer? = null
    /** Where a downloaded media ([Media.isLocal]) is read from; null while the media plays from the network. */
    private var offlineDataSourceFactory: DataSource.Factory? = null
    /**
     * The subscription of the loader's work; disposing it keeps a superseded load's result from
     * reaching onMediaLoaded or onLoadFailed.
     */
    private var loading: Disposable? = null

    /** Whether the user wants playback to run (play was called after the last pause). */
    private var playRequested = false
    /**
     * Set by suspend when playback was wanted, and consumed once by resume.
     */
    private var wasPlayingAtSuspend = false
    /**
     * False until the engine first reports ready for this media, so the first buffering reads as
     * INITIAL_BUFFERING and later ones as BUFFERING.
     */
    private var readyOnce = false
    /**
     * Makes PlayStartedAction go out once per media, on the first PLAYING.
     */
    private var playStarted = false
    /**
     * Set by seekTo and seekToDefault; the next READY clears it and reports the seek as finished.
     */
    private var seekByUserPending = false
    /**
     * VideoTrackChangedAction goes out only when the playing video format's id differs from this
     * one.
     */
    private var lastVideoFormatId: String? = null
    private var released = false

    /** The stream now playing. */
    private var mediaStream: MediaStream? = null
    /** Wall-clock time playback first started for the current source; 0 before that. */
    private var playStartTimeMs = 0L
    /**
     * The elapsed-realtime moment that matches playStartTimeMs; the snapshot's realTimeMs is
     * measured from it.
     */
    private var playStartElapsedMs = 0L
    /** Time spent playing before the current playing stretch, and when that stretch began (-1: not playing). */
    private var watchedMs = 0L
    /**
     * Example: the player plays from 0 s to 5 s, pauses, and plays again from 8 s. At 10 s
     * watchedMs is 5000, playingSinceElapsedMs marks 8 s, and the snapshot reports 7000.
     */
    private var playingSinceElapsedMs = -1L

    override var state: PrismPlayer.State = PrismPlayer.State.IDLE
        set(value) {
            // An equal value is dropped, so listeners and analytics hear only real changes.
            if (field == value) return
            field = value
            Logger2.d(TAG, "state: $value")
            // The watching time is brought up to date before the analytics event below, so that
            // event's snapshot already counts the stretch just ended. The progress timer starts or
            // stops with the new state.
            updateWatchingTime(value)
            updateProgressTimer()
            listeners.forEach { it.onStateChanged(value) }
            eventListener?.invoke(PlayerEvent.StateChanged(value))
            // onError sets error before switching to ERROR, so this event carries the failure; in
            // any other state the event carries null.
            analytics(PlayerStateChangedEvent(value, if (value == PrismPlayer.State.ERROR) error else null))
        }

    final override var source: Source? = null
        private set

    final override var media: Media? = null
        private set

    final override var error: PrismPlayerException? = null
        private set

    override val isReleased: Boolean
        get() = released

    override var throwable: Throwable?
        get() = error
        set(value) {
            // A throwable that is not a PrismPlayerException is wrapped as a PlayerError; reading
            // gives the same value as error.
            @Suppress("DEPRECATION")
            error = value?.let { it as? PrismPlayerException ?: PlayerError.fromCauseWithExtras(it) }
        }

    override var eventListener: ((PlayerEvent) -> Unit)? = null

    override var analyticsEventListener: ((AnalyticsEvent) -> Unit)? = null

    override var mediaStreamSource: PlaybackSource? = null
        protected set

    /**
     * Reflects the user's request, not the engine's state: while the audio focus holds playback,
     * this is still true.
     */
    override var playWhenReady: Boolean
        get() = playRequested
        set(value) {
            if (value) play() else pause()
        }

    override val contentPosition: Long
        get() = exoPlayer?.contentPosition ?: 0L

    override val currentStream: MediaStream?
        get() = mediaStream

    /**
     * The keys use the trackType numbers of onTrackEvent; a type with no track or no format id has
     * no entry.
     */
    override val currentTrackMap: Map<Int, String>
        get() = buildMap {
            videoTrack?.id?.let { put(0, it) }
            exoPlayer?.audioFormat?.id?.let { put(1, it) }
            textTrack?.id?.let { put(2, it) }
        }

    override var videoTrackPolicy: VideoTrackPolicy? = null
        set(value) {
            field = value
            exoPlayer?.let { applyVideoTrackPolicy(it) }
        }

    /**
     * Gives one TrackGroup per engine audio group, in the engine's order; a format with no id
     * takes its index within the group as its id.
     */
    override val mediaAudioTrackGroups: List<TrackGroup<AudioTrack>>
        get() = exoPlayer?.currentTracks?.groups
            ?.filter { it.type == C.TRACK_TYPE_AUDIO }
            ?.map { group -> TrackGroup((0 until group.length).map { audioTrackOf(group.getTrackFormat(it), it) }) }
            ?: emptyList()

    /**
     * The track whose id matches the format the engine plays; when no group lists that format, a
     * track is built from it with index 0.
     */
    override val audioTrack: AudioTrack?
        get() = exoPlayer?.audioFormat?.let { format ->
            mediaAudioTrackGroups.flatMap { it.tracks }.firstOrNull { it.id == format.id } ?: audioTrackOf(format, 0)
        }

    /**
     * False while there is no engine, and for any type the current tracks lack.
     */
    override fun hasTrack(trackType: Int): Boolean =
        exoPlayer?.currentTracks?.containsType(ManifestCopier.toExoTrackType(trackType)) == true

    override fun selectTrack(trackType: Int, id: String?) {
        onTrackEvent(trackType, id)
    }

    override fun setTrackDisabled(trackType: Int, disabled: Boolean) {
        val exo = exoPlayer ?: return
        // Built on the current parameters, so only this type's disabled flag changes and the other
        // selections stay.
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(ManifestCopier.toExoTrackType(trackType), disabled)
            .build()
    }

    /** Applies the choice of the track [id] of [trackType] (0 video, 1 audio, 2 text); null: the player's own choice. */
    protected open fun onTrackEvent(trackType: Int, id: String?) {
        when (trackType) {
            // An unknown id gives null, which the videoTrack setter takes as a return to adaptive
            // selection.
            0 -> videoTrack = id?.let { videoId -> videoTracks.firstOrNull { it.id == videoId } }
            1 -> {
                val exo = exoPlayer ?: return
                val builder = exo.trackSelectionParameters.buildUpon()
                // Finds the audio group holding a format with this id; a null or unknown id clears
                // the audio override and lets the engine choose.
                val group = id?.let { audioId ->
                    exo.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_AUDIO && (0 until it.length).any { i -> it.getTrackFormat(i).id == audioId } }
                }
                if (group == null) {
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                } else {
                    // Cannot fail, because the group was found by this same test.
                    val index = (0 until group.length).first { group.getTrackFormat(it).id == id }
                    builder.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, index))
                }
                exo.trackSelectionParameters = builder.build()
            }
            // An unknown id gives null, which turns text off through the textTrack setter.
            2 -> textTrack = id?.let { textId -> textTracks.firstOrNull { it.id == textId } }
        }
    }

    override fun prepare(mediaStreamSource: PlaybackSource, playbackParams: PlaybackParams?, reset: Boolean) {
        checkNotReleased()
        onLoadSource(mediaStreamSource, playbackParams, reset)
    }

    /**
     * Plays the stream [source] starts with as the player's media: from the source's start position
     * when [reset] or nothing played before, else from where the player is.
     */
    protected open fun onLoadSource(source: PlaybackSource, playbackParams: PlaybackParams?, reset: Boolean) {
        // Read before resetPlayback stops the engine and clears restorePositionMs. Example:
        // prepare at 42 s with reset false restores 42000, while reset true, or no media yet,
        // gives -1 and the source's own start position.
        val positionMs = if (!reset && media != null) currentPosition else -1L
        resetPlayback()
        // A prepared source has no Source, so play after STOPPED or ERROR does not reload it, and
        // recover lets its errors through.
        this.source = null
        mediaStreamSource = source
        this.playbackParams = playbackParams
        restorePositionMs = positionMs
        state = PrismPlayer.State.LOADING
        // The media is built at once from the PlaybackSource; no loader runs and no io thread is
        // used.
        onMediaLoaded(source.toMedia())
    }

    /**
     * The engine's duration while it knows one, else the media's, else PrismPlayer.TIME_UNSET.
     */
    override val duration: Long
        get() = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: media?.durationMs ?: PrismPlayer.TIME_UNSET

    override val contentDuration: Long
        get() = exoPlayer?.contentDuration?.takeIf { it != C.TIME_UNSET } ?: duration

    override val currentPosition: Long
        get() = exoPlayer?.currentPosition ?: 0L

    override val livePosition: Long
        get() {
            val exo = exoPlayer ?: return 0L
            val timeline = exo.currentTimeline
            if (timeline.isEmpty) return exo.currentPosition
            val window = timeline.getWindow(exo.currentMediaItemIndex, com.google.android.exoplayer2.Timeline.Window())
            // For a live window the start is a wall-clock time, so the sum gives the position on
            // that clock; without a known start the plain position is returned.
            return if (window.windowStartTimeMs != C.TIME_UNSET) window.windowStartTimeMs + exo.currentPosition else exo.currentPosition
        }

    override val bufferedPosition: Long
        get() = exoPlayer?.bufferedPosition ?: 0L

    override val isSeekable: Boolean
        get() = exoPlayer?.isCurrentMediaItemSeekable ?: false

    override val isPlayingAd: Boolean
        get() = exoPlayer?.isPlayingAd ?: false

    override val isAtLiveEdge: Boolean
        get() {
            val exo = exoPlayer ?: return false
            if (media?.isLive != true || !exo.isCurrentMediaItemLive) return false
            val duration = exo.duration
            // Example: a duration of 60000 with the position at 52000 leaves 8000 ms, within the
            // 10000 ms tolerance, so the player is at the edge. An unknown duration also counts as
            // at the edge.
            return duration == C.TIME_UNSET || duration - exo.currentPosition <= LIVE_EDGE_TOLERANCE_MS
        }

    /**
     * Also false while no media is loaded, since null is not false.
     */
    override val isPlaybackSpeedSupported: Boolean
        get() = media?.isLive == false

    override val videoWidth: Int
        get() = exoPlayer?.videoSize?.width ?: 0

    override val videoHeight: Int
        get() = exoPlayer?.videoSize?.height ?: 0

    override var volume: Float = 1f
        set(value) {
            // Clamped to 0..1, so 1.5 becomes 1.0; the engine gets it scaled by the audio focus
            // factor.
            field = value.coerceIn(0f, 1f)
            exoPlayer?.volume = field * audioFocusVolumeScale
        }

    override var playbackSpeed: Int = 100
        set(value) {
            // Percent of normal speed, so 150 plays at 1.5x. Zero, negative and unchanged values
            // are ignored, so listeners hear only real changes.
            if (value <= 0 || field == value) return
            field = value
            exoPlayer?.setPlaybackSpeed(value / 100f)
            dispatch(PlaybackSpeedNotifier(value / 100f))
        }

    override var liveLatencyMode: LiveLatencyMode = LiveLatencyMode.REDUCED_LATENCY
        set(value) {
            if (field == value) return
            // The engine is not touched here; onMediaLoaded reads the mode when a live media
            // loads, so the change takes effect with the next load.
            field = value
            dispatch(LiveLatencyChangedAction(value, value.name))
        }

    override val textTracks: List<MediaText>
        get() = media?.allTextTracks ?: emptyList()

    override var textTrack: MediaText? = null
        set(value) {
            if (field == value) return
            field = value
            // Applied now if the engine exists; otherwise onMediaLoaded applies it before
            // preparing.
            exoPlayer?.let { applyTextTrack(it, value) }
            dispatch(MediaTextChangedAction(value))
        }

    override val videoTrackGroups: List<TrackGroup<VideoTrack>>
        get() = exoPlayer?.currentTracks?.groups
            ?.filter { it.type == C.TRACK_TYPE_VIDEO }
            ?.map { group -> TrackGroup((0 until group.length).map { videoTrackOf(group.getTrackFormat(it), it) }) }
            ?: emptyList()

    override val videoTracks: List<VideoTrack>
        get() = videoTrackGroups.flatMap { it.tracks }

    /**
     * The quality chosen through the videoTrack setter; null means adaptive selection, including
     * after resetPlayback.
     */
    private var selectedVideoTrack: VideoTrack? = null

    /** The selected quality; while none is selected (adaptive), the quality now playing. */
    override var videoTrack: VideoTrack?
        get() = selectedVideoTrack ?: exoPlayer?.videoFormat?.let { format ->
            videoTracks.firstOrNull { it.id == format.id } ?: videoTrackOf(format, 0)
        }
        set(value) {
            // Without an engine the call does nothing and keeps no choice.
            val exo = exoPlayer ?: return
            val builder = exo.trackSelectionParameters.buildUpon()
            if (value == null) {
                builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
            } else {
                // A track that is not in the current tracks is logged, and the previous selection
                // stays as it was.
                val (group, index) = findVideoTrack(exo.currentTracks, value) ?: run {
                    Logger2.w(TAG, "Cannot find video for `${value.id}`")
                    return
                }
                builder.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, index))
            }
            exo.trackSelectionParameters = builder.build()
            selectedVideoTrack = value
            // Listeners hear only of a chosen quality, not of a return to adaptive selection.
            value?.let { track -> listeners.forEach { it.onVideoQualityChanged(track) } }
        }

    override var surface: Surface? = null
        set(value) {
            field = value
            // Kept so that createExoPlayer attaches it to an engine built later; null detaches the
            // video output.
            exoPlayer?.let { applySurface(it, value) }
        }

    override fun setSource(source: Source) {
        checkNotReleased()
        Logger2.d(TAG, "setSource: $source")
        PlaybackRequest.Bus.post(PlaybackRequest.Play(source))
        // Runs before the new source is stored. mediaStreamSource is cleared so the playback
        // counts as loaded from a Source, which play and recover can reload.
        resetPlayback()
        this.source = source
        mediaStreamSource = null
        load(source)
    }

    private fun load(source: Source) {
        state = PrismPlayer.State.LOADING
        // The loader is picked in this order: this player's own loader, then the plugin's loader
        // for this source, then the configured default.
        val loader = mediaLoader ?: plugin?.createLoader(this, source) ?: Player.DefaultConfig.get().defaultLoader
        // The load runs on an io thread and its result comes back on the main thread. The
        // subscription is kept in loading so stop, reset and retry can drop it.
        loading = loader.load(source, MediaLoader.LoadParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMediaLoaded, ::onLoadFailed)
    }

    override fun play() {
        checkNotReleased()
        playRequested = true
        when (state) {
            // After STOPPED or ERROR the source is loaded again from scratch, but a prepared
            // source is not; after FINISHED the engine goes back to its default position.
            PrismPlayer.State.STOPPED, PrismPlayer.State.ERROR -> source?.let { setSource(it) }
            PrismPlayer.State.FINISHED -> exoPlayer?.seekToDefaultPosition()
            else -> Unit
        }
        // Any answer but PLAY_WHEN_READY holds playback until the manager reports through the
        // owner that the focus is back.
        pausedByAudioFocus = audioFocusManager.setProperties(true, volume, state) != AudioFocusManager.PLAY_WHEN_READY
        applyPlayWhenReady()
    }

    override fun pause() {
        playRequested = false
        // Tells the manager that no playback is wanted; its answer is not needed here.
        audioFocusManager.setProperties(false, volume, state)
        applyPlayWhenReady()
    }

    /** Plays while play is asked for and the audio focus allows it. */
    private fun applyPlayWhenReady() {
        exoPlayer?.playWhenReady = playRequested && !pausedByAudioFocus
    }

    override fun seekTo(positionMs: Long) {
        val exo = exoPlayer ?: return
        val from = exo.currentPosition
        // Cleared at the next READY, where the seek is reported as finished with the position
        // reached.
        seekByUserPending = true
        dispatch(SeekStartedDetailedNotifier(PlayerEvent.SeekStartedEvent(positionMs, from), true))
        analytics(SeekStartedNotifier(from, 0L, positionMs))
        // The seek start is reported before the engine moves, with the position it leaves.
        exo.seekTo(positionMs)
    }

    override fun seekToDefault() {
        val exo = exoPlayer ?: return
        seekByUserPending = true
        dispatch(SeekStartedDetailedNotifier(PlayerEvent.SeekStartedEvent(0L, exo.currentPosition), true))
        analytics(SeekStartedNotifier(exo.currentPosition, 0L, 0L))
        exo.seekToDefaultPosition()
    }

    override fun suspend() {
        // Playback that already finished is not resumed, and a paused player stays paused after
        // resume.
        wasPlayingAtSuspend = playRequested && state != PrismPlayer.State.FINISHED
        if (wasPlayingAtSuspend) pause()
    }

    override fun resume() {
        if (wasPlayingAtSuspend) {
            wasPlayingAtSuspend = false
            play()
        }
    }

    /**
     * stop keeps the media, the source and the listeners, so a later play reloads the source; a
     * player still IDLE stays IDLE.
     */
    override fun stop() {
        cancelRetry()
        loading?.dispose()
        loading = null
        exoPlayer?.stop()
        audioFocusManager.reset()
        pausedByAudioFocus = false
        // STOPPED also makes updateStateFromExo ignore the engine until a new load.
        if (state != PrismPlayer.State.IDLE) state = PrismPlayer.State.STOPPED
    }

    override fun release() {
        // A second release returns at once; after the first, prepare, setSource and play fail with
        // IllegalStateException.
        if (released) return
        released = true
        lifecycleSubscription.run()
        // The analytics listeners get their reset while the media is still set, then the release
        // notice, before resetPlayback clears the media.
        resetAnalytics()
        analytics(ReleaseDispatch)
        plugin?.takeIf { pluginPrepared }?.onRelease(this)
        pluginPrepared = false
        resetPlayback()
        audioFocusManager.reset()
        exoPlayer?.let {
            it.removeListener(exoListener)
            it.release()
        }
        exoPlayer = null
        source = null
        // Listeners hear the IDLE state before they are removed.
        state = PrismPlayer.State.IDLE
        listeners.clear()
    }

    override fun addEventListener(listener: EventListener) {
        listeners.add(listener)
    }

    override fun removeEventListener(listener: EventListener) {
        listeners.remove(listener)
    }

    override fun registerErrorInterceptor(policy: ErrorRecoveryPolicy) {
        // Registering twice keeps one entry; recover asks the policies in this order.
        errorInterceptors.addIfAbsent(policy)
    }

    override fun unregisterErrorInterceptor(policy: ErrorRecoveryPolicy) {
        errorInterceptors.remove(policy)
    }

    override fun send(name: String, value: Any?) {
        listeners.forEach { it.onPrivateEvent(name, value) }
    }

    /** The flags turned on ([setFlag]). */
    private val flags = CopyOnWriteArraySet<String>()

    override fun setFlag(name: String, enabled: Boolean) {
        if (enabled) flags.add(name) else flags.remove(name)
        // Applied now when the engine exists, else by createExoPlayer.
        exoPlayer?.let { applyFlags(it) }
    }

    private fun applyFlags(exo: ExoPlayer) {
        // Only the VIDEO_DISABLED flag has an effect here: it turns the video tracks off in the
        // engine.
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, FLAG_VIDEO_DISABLED in flags)
            .build()
    }

    /** Delivers one analytics event, with a snapshot of this player taken now, to every analytics listener. */
    private fun analytics(action: (AnalyticsListener, EventSnippet) -> Unit) {
        val analyticsListeners = analyticsListeners
        // With no listener, no snapshot is built; otherwise all listeners share one snapshot taken
        // at this moment.
        if (analyticsListeners.isEmpty()) return
        val snippet = eventSnippet()
        analyticsListeners.forEach { action(it, snippet) }
    }

    private fun eventSnippet(): EventSnippet {
        // One clock reading serves both derived times, so realTimeMs and watchingTimeMs agree.
        val now = SystemClock.elapsedRealtime()
        // realTimeMs counts from the first PLAYING of this source and is 0 before it.
        // watchingTimeMs adds the running stretch, and a negative duration reads as 0.
        return EventSnippet(
            media = media,
            mediaStream = mediaStream,
            playerState = state,
            isAd = isPlayingAd,
            initialPosition = media?.initialPosition ?: 0L,
            currentPositionMs = currentPosition,
            bufferedPositionMs = bufferedPosition,
            durationMs = duration.coerceAtLeast(0L),
            startTimeMs = playStartTimeMs,
            realTimeMs = if (playStartTimeMs > 0L) now - playStartElapsedMs else 0L,
            watchingTimeMs = watchedMs + if (playingSinceElapsedMs >= 0L) now - playingSinceElapsedMs else 0L,
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            playbackSpeed = playbackSpeed / 100f,
            viewportWidth = viewKinds.viewportSize?.width ?: 0,
            viewportHeight = viewKinds.viewportSize?.height ?: 0,
            playMode = viewKinds.playMode ?: PlayMode.NORMAL,
            viewMode = viewKinds.viewMode,
            screenMode = ScreenModeController.guessScreenMode(
                viewKinds.playMode, viewKinds.viewMode, viewKinds.scaleBias, viewKinds.viewportSize
            ) ?: ScreenMode.NORMAL,
            isReleased = released
        )
    }

    private fun updateWatchingTime(state: PrismPlayer.State) {
        val now = SystemClock.elapsedRealtime()
        if (state == PrismPlayer.State.PLAYING) {
            // The first PLAYING of a source stamps both start times; resetPlayback zeroes
            // playStartTimeMs so the next source stamps them again.
            if (playStartTimeMs == 0L) {
                playStartTimeMs = System.currentTimeMillis()
                playStartElapsedMs = now
            }
            if (playingSinceElapsedMs < 0L) playingSinceElapsedMs = now
        } else if (playingSinceElapsedMs >= 0L) {
            // Any other state closes the running stretch and adds it: a stretch playing since 8000
            // and ending at 10000 adds 2000.
            watchedMs += now - playingSinceElapsedMs
            playingSinceElapsedMs = -1L
        }
    }

    /** Delivers one event to every listener. */
    private fun dispatch(action: (PlayerEventListener) -> Unit) {
        listeners.forEach(action)
    }

    private fun checkNotReleased() {
        // Throws IllegalStateException once release has run.
        check(!released) { "PrismPlayer is released" }
    }

    /** Stops loading and playing what was set before; the player keeps its listeners and settings. */
    private fun resetPlayback() {
        // Analytics are reset first, while the media and stream still describe the old playback,
        // so onReset gets a matching snapshot.
        resetAnalytics()
        resetAdsAndProxy()
        stopLiveProvider()
        // Retry state is cleared too, so a retry scheduled for the old source never runs against
        // the new one.
        cancelRetry()
        retryCount = 0
        errorSinceElapsedMs = -1L
        recovering = null
        restorePositionMs = -1L
        loading?.dispose()
        loading = null
        // The engine is stopped and emptied but kept, for the next onMediaLoaded to reuse.
        exoPlayer?.stop()
        exoPlayer?.clearMediaItems()
        media = null
        mediaStream = null
        error = null
        playStartTimeMs = 0L
        watchedMs = 0L
        playingSinceElapsedMs = -1L
        readyOnce = false
        playStarted = false
        seekByUserPending = false
        lastVideoFormatId = null
        selectedVideoTrack = null
        // Goes through the setter: text is turned off in the engine, and listeners are told when a
        // track had been set.
        textTrack = null
    }

    private fun onMediaLoaded(media: Media) {
        // The load is done, so there is nothing left to dispose.
        loading = null
        val stream = media.streams.firstOrNull()
        // A live that is not on air (booked, stopped, ended) comes without streams: it is loaded
        // and its live provider tells its status, but nothing is played.
        if (stream == null && !media.isLive) {
            // The error goes through onError, so a recovery policy may still retry the source.
            onError(ErrorCode.Player.Load.UNSUPPORTED_SOURCE.toException("media has no stream"))
            return
        }
        this.media = media
        mediaStream = stream
        // A downloaded media reads every request from the offline store; mediaSourceFactory checks
        // this field each time a data source is made.
        offlineDataSourceFactory = if (media.isLocal) newDownloadBuilder(media.meta.id, null) else null
        plugin?.let {
            // A plugin still prepared for a previous media is released before it prepares this
            // one.
            if (pluginPrepared) it.onRelease(this)
            it.onPrepare(this, media)
            pluginPrepared = true
        }
        startLiveProvider(media)
        // The analytics listeners get onInit after the media and stream are set, so the snapshot
        // describes the new media; from now on resetAnalytics sends onReset for it.
        analytics { listener, snippet -> listener.onInit(snippet, this) }
        analyticsInitialized = true
        requestAds(media)
        state = PrismPlayer.State.LOADED
        // Listeners hear of the load and of the media's dimension even for a live without a
        // stream.
        dispatch(LoadedAction)
        dispatch(DimensionChangedAction(media.dimension))
        // A live without a stream stops here: it is LOADED and its live provider runs, but no
        // engine is built or prepared.
        if (stream == null) return

        // The engine is built on the first stream and then reused for later sources.
        val exo = exoPlayer ?: createExoPlayer().also { exoPlayer = it }
        val item = MediaItem.Builder()
            .setUri(startContentProxy(stream) ?: stream.uri)
            .setMimeType(mimeTypeOf(stream.streamType))
            .setDrmConfiguration(createDrmConfiguration(stream.contentProtections))
            .setSubtitleConfigurations(media.allTextTracks.mapNotNull { subtitleOf(it) })
            .apply {
                // A low-latency media, or LOW_LATENCY mode, asks the engine to stay 3000 ms behind
                // the live edge.
                if (media.isLive && (media.isLowLatency || liveLatencyMode == LiveLatencyMode.LOW_LATENCY)) {
                    setLiveConfiguration(MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(LOW_LATENCY_TARGET_OFFSET_MS).build())
                }
                // An end of Long.MIN_VALUE leaves the clip open to the end of the stream.
                media.clip?.let { clip ->
                    setClippingConfiguration(MediaItem.ClippingConfiguration.Builder().setStartPositionMs(clip.start)
                        .apply { if (clip.end != Long.MIN_VALUE) setEndPositionMs(clip.end) }.build())
                }
            }
            .build()
        // The user's volume, speed and text choice are applied to the reused engine before the new
        // source is set.
        exo.volume = volume * audioFocusVolumeScale
        exo.setPlaybackSpeed(playbackSpeed / 100f)
        applyTextTrack(exo, textTrack)
        // restorePositionMs wins when set, and is consumed so that a later load does not reuse it.
        val startPosition = if (restorePositionMs >= 0L) restorePositionMs else media.initialPosition
        restorePositionMs = -1L
        // Explicitly set playbackParams win; otherwise PlayerFactory2 makes them for this media.
        val mediaSource = mediaSourceFactory(playbackParams ?: PlayerFactory2.create(context, media)).createMediaSource(item)
        // A start position of 0 or less lets the engine use the stream's default position, such as
        // a live's edge.
        if (startPosition > 0) exo.setMediaSource(mediaSource, startPosition) else exo.setMediaSource(mediaSource)
        // Set before prepare, so playback starts as soon as the engine is ready.
        exo.playWhenReady = playRequested && !pausedByAudioFocus
        exo.prepare()
    }

    private fun onLoadFailed(cause: Throwable) {
        loading = null
        Logger2.e(TAG, "load failed: $source", cause)
        @Suppress("DEPRECATION")
        onError(PlayerError.fromCauseWithExtras(cause))
    }

    private fun onError(e: PrismPlayerException) {
        // A recovery policy may take the error; then no ERROR state is set and nothing below runs.
        if (recover(e)) return
        error = e
        state = PrismPlayer.State.ERROR
        dispatch(ErrorAction(e))
        eventListener?.invoke(PlayerEvent.ErrorEvent(e))
        analytics(PlayerErrorEvent(e))
        plugin?.onError(this, e)
    }

    /**
     * Builds the player with [plugin]: it gives the loader of each source and sets the player up for
     * each media loaded (its analytics listeners, playback parameters, live provider ...).
     */
    fun setAnalyticsFactory(plugin: PlayerPlugin) {
        // The old plugin is released for the media it prepared; the new one prepares only at the
        // next load.
        this.plugin?.takeIf { pluginPrepared }?.onRelease(this)
        pluginPrepared = false
        this.plugin = plugin
    }

    override fun registerDataInterceptor(interceptor: RequestInterceptor) {
        dataInterceptors.addIfAbsent(interceptor)
    }

    override fun unregisterDataInterceptor(interceptor: RequestInterceptor) {
        dataInterceptors.remove(interceptor)
    }

    /** Starts the [liveProvider] with [media]; the statuses it tells go to the listeners. */
    private fun startLiveProvider(media: Media) {
        val provider = liveProvider ?: return
        startedLiveProvider = provider
        liveSubscription = provider.subscribe(object : LiveProvider.Observer {
            override fun onLiveStatusUpdated(status: LiveStatus, extra: Any?) {
                // Statuses are handled on the main thread.
                mainHandler.post {
                    val previous = liveStatus
                    // Statuses from a provider stopped or replaced since, and repeats of the
                    // current status, are dropped.
                    if (startedLiveProvider !== provider || previous == status) return@post
                    liveStatus = status
                    listeners.forEach { it.onLiveStatusChanged(status, previous) }
                    analytics(LiveStatusChangedNotifier)
                }
            }
        })
        // The provider is bound to this player before it starts with the media.
        provider.bindPlayer(this)
        provider.start(media)
    }

    private fun stopLiveProvider() {
        val provider = startedLiveProvider ?: return
        startedLiveProvider = null
        liveSubscription?.cancel()
        liveSubscription = null
        liveStatus = null
        // When the provider is stopped, it is told whether playback ended in FINISHED.
        provider.stop(state == PrismPlayer.State.FINISHED)
    }

    /**
     * Asks the error recovery policies, in the order registered, what to do with [e]; true when one
     * took it: the retry it asks for runs after its delay, or the error is dropped (CONSUMED).
     */
    private fun recover(e: PrismPlayerException): Boolean {
        // Only a playback loaded from a Source can be retried, and only when some policy is
        // registered.
        if (errorInterceptors.isEmpty() || source == null) return false
        val now = SystemClock.elapsedRealtime()
        // The failing stretch starts at the first error and lasts until the next READY or reset.
        // Example: a first error at 100000 gives duration 0 and count 0; a second one at 105000,
        // after one retry, gives 5000 and count 1.
        if (errorSinceElapsedMs < 0L) errorSinceElapsedMs = now
        val errorDurationMs = now - errorSinceElapsedMs
        val count = retryCount
        for (policy in errorInterceptors) {
            // A policy that returns null passes the error on to the next one.
            val result = policy.resolveError(e, count, errorDurationMs, this) ?: continue
            Logger2.w(TAG, "error intercepted: retry=$count, policy=${policy.javaClass.simpleName}, result=$result")
            analytics { listener, snippet -> listener.onInterceptError(snippet, e, count, errorDurationMs, policy) }
            // CONSUMED drops the error: nothing is retried and the state is left as it is.
            if (result.type == ErrorRecoveryPolicy.CONSUMED) return true
            retryCount = count + 1
            recovering = e to policy
            // RESTART starts from the source's own position (-1); the other types keep the
            // position at the time of the error.
            val position = if (result.type == ErrorRecoveryPolicy.RESTART) -1L else currentPosition
            // Only one retry is ever pending; a newer one replaces it.
            cancelRetry()
            val retry = Runnable {
                pendingRetry = null
                retry(result.type, position)
            }
            pendingRetry = retry
            // The delay comes from the policy's result; the Runnable clears pendingRetry itself
            // before it retries.
            mainHandler.postDelayed(retry, result.delayMs)
            return true
        }
        return false
    }

    /** PROCEED prepares the failed stream again where it stopped; RESTORE reloads the source at [positionMs]; RESTART reloads it from its start. */
    private fun retry(type: Int, positionMs: Long) {
        val source = source ?: return
        val exo = exoPlayer
        // PROCEED prepares the existing engine again without loading the source.
        if (type == ErrorRecoveryPolicy.PROCEED && exo != null && media != null) {
            exo.prepare()
            return
        }
        // Unlike resetPlayback, this keeps retryCount, errorSinceElapsedMs and recovering, so the
        // next READY can report the recovery and a further error keeps counting.
        resetAnalytics()
        stopLiveProvider()
        loading?.dispose()
        loading = null
        exo?.stop()
        exo?.clearMediaItems()
        media = null
        mediaStream = null
        readyOnce = false
        // The reloaded media starts here through onMediaLoaded; -1 means its own initial position.
        restorePositionMs = positionMs
        load(source)
    }

    /** Tells the analytics listeners that the media they were told of is gone. */
    private fun resetAnalytics() {
        // Runs once per onInit, so a second call sends nothing.
        if (!analyticsInitialized) return
        analyticsInitialized = false
        analytics { listener, snippet -> listener.onReset(snippet) }
    }

    private fun cancelRetry() {
        pendingRetry?.let { mainHandler.removeCallbacks(it) }
        pendingRetry = null
    }

    /** Loads a media's stream (from the offline store when it is downloaded) with the timeouts and load retries of [params]. */
    private fun mediaSourceFactory(params: PlaybackParams): MediaSource.Factory {
        // The timeouts come from params and the user agent from the default config.
        val httpFactory = createHttpFactory(
            userAgent = Player.DefaultConfig.get().userAgent,
            connectTimeoutMs = params.connectionTimeout,
            readTimeoutMs = params.readTimeout
        )
        // The HLS playlists of a template media are written by the player from its manifest params.
        val online = DefaultDataSource.Factory(context, httpFactory).let { upstream ->
            media?.manifest?.let { HlsTemplateDataSource.Factory(upstream, it, KeyGenerator { uri -> MediaDataSourceFactories.uriToUrl().apply(uri) }) } ?: upstream
        }
        // A Widevine or PlayReady stream's requests carry its token (TokenUriResolver); its license comes through the player's HTTP factory.
        val tokens = mediaStream?.contentProtections?.firstOrNull { it.drmScheme == DrmScheme.WIDEVINE || it.drmScheme == DrmScheme.PLAYREADY }
            ?.let { ResolvingDataSource.Factory(online, TokenUriResolver(context, it)) } ?: online
        // The factory checks offlineDataSourceFactory each time a data source is made, so a media
        // read offline skips the network chain entirely. minLoadRetryCount sets the engine's
        // minimum retries per failed load.
        return DefaultMediaSourceFactory(DataSource.Factory { (offlineDataSourceFactory ?: tokens).createDataSource() })
            .setDrmSessionManagerProvider(createDrmCallback())
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(params.minLoadRetryCount))
    }

    private fun createExoPlayer(): ExoPlayer {
        // A new effect controller is made with each engine from the current factories and params,
        // and is kept in audioEffectController so later param changes reach it.
        val effects = createAudioEffectController(audioProcessorFactories, audioEffectParams)
            ?.also { it.playbackLooper = Looper.getMainLooper() }
        audioEffectController = effects
        val renderers = object : DefaultRenderersFactory(context) {
            // The audio sink runs the engine's default processor chain wrapped together with the
            // effect processors, when there are any.
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean, enableOffload: Boolean): AudioSink =
                DefaultAudioSink.Builder(context)
                    .setEnableFloatOutput(enableFloatOutput)
                    .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                    .setAudioProcessorChain(AudioProcessorChainWrapper(DefaultAudioSink.DefaultAudioProcessorChain(), effects?.audioProcessors))
                    .build()
        }
        // The engine delivers its callbacks on the main looper, which keeps every listener call on
        // the main thread.
        return ExoPlayer.Builder(context, renderers)
            .setLooper(Looper.getMainLooper())
            .build()
            .also {
                // Settings made before the engine existed (surface, flags, video policy) are
                // applied right after it is built.
                it.addListener(exoListener)
                it.addAnalyticsListener(exoAnalyticsListener)
                applySurface(it, surface)
                applyFlags(it)
                applyVideoTrackPolicy(it)
            }
    }

    /** No video quality above the policy's peak bitrate is chosen. */
    private fun applyVideoTrackPolicy(exo: ExoPlayer) {
        // No policy, or a peak of 0 or less, leaves the bitrate uncapped; a peak above
        // Int.MAX_VALUE is clamped, so 5000000000 becomes 2147483647.
        val peakBitrate = videoTrackPolicy?.peakBitrate?.takeIf { it > 0 }?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt()
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setMaxVideoBitrate(peakBitrate ?: Int.MAX_VALUE)
            .build()
    }

    private fun applySurface(exo: ExoPlayer, surface: Surface?) {
        if (surface != null) exo.setVideoSurface(surface) else exo.clearVideoSurface()
    }

    private fun applyTextTrack(exo: ExoPlayer, mediaText: MediaText?) {
        val builder = exo.trackSelectionParameters.buildUpon()
        if (mediaText == null) {
            // No text track turns text rendering off entirely.
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            // A text group of the current tracks whose first format has this id is forced; before
            // the tracks are known, the language is only preferred.
            val group = exo.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_TEXT && it.getTrackFormat(0).id == mediaText.id }
            if (group != null) {
                builder.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            } else {
                builder.setPreferredTextLanguage(mediaText.language)
            }
        }
        exo.trackSelectionParameters = builder.build()
    }

    private fun updateStateFromExo(exo: ExoPlayer) {
        // After an error or a stop, or while there is no media, engine events do not change the
        // state until the next load.
        if (state == PrismPlayer.State.ERROR || state == PrismPlayer.State.STOPPED || media == null) return
        when (exo.playbackState) {
            com.google.android.exoplayer2.Player.STATE_BUFFERING ->
                state = if (readyOnce) PrismPlayer.State.BUFFERING else PrismPlayer.State.INITIAL_BUFFERING
            com.google.android.exoplayer2.Player.STATE_READY -> {
                readyOnce = true
                // A retry that led back to READY is reported as recovered, with the count and
                // failing time measured before both are reset.
                recovering?.let { (e, policy) ->
                    recovering = null
                    val count = retryCount
                    val errorDurationMs = SystemClock.elapsedRealtime() - errorSinceElapsedMs
                    retryCount = 0
                    errorSinceElapsedMs = -1L
                    analytics { listener, snippet -> listener.onErrorRecovered(snippet, e, count, errorDurationMs, policy) }
                }
                // PLAYING or PAUSED follows the engine's playWhenReady, which already folds in the
                // audio focus hold.
                state = if (exo.playWhenReady) PrismPlayer.State.PLAYING else PrismPlayer.State.PAUSED
                if (seekByUserPending) {
                    seekByUserPending = false
                    val position = exo.currentPosition
                    dispatch(SeekFinishedNotifier(PlayerEvent.SeekFinishedEvent(position), true))
                    analytics(SeekFinishedDispatch(position))
                }
                if (state == PrismPlayer.State.PLAYING && !playStarted) {
                    playStarted = true
                    dispatch(PlayStartedAction)
                }
            }
            // FINISHED also makes stopLiveProvider tell the provider that playback ended.
            com.google.android.exoplayer2.Player.STATE_ENDED -> state = PrismPlayer.State.FINISHED
            else -> Unit
        }
    }

    /**
     * Reports the position, buffered position and duration, then reposts itself every 1000 ms
     * until updateProgressTimer removes it.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            val position = currentPosition
            val duration = duration
            val buffered = bufferedPosition
            dispatch(ProgressNotifier(position, buffered, duration))
            analytics(ProgressDispatcher::dispatchProgress)
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private fun updateProgressTimer() {
        // The old chain is removed first, so at most one chain runs. Entering PLAYING or BUFFERING
        // reports at once; any other state stops the reports.
        mainHandler.removeCallbacks(progressTask)
        when (state) {
            PrismPlayer.State.PLAYING, PrismPlayer.State.BUFFERING -> mainHandler.post(progressTask)
            else -> Unit
        }
    }

    /** Hands the engine's loads to [analyticsEventListener] and its video decoder's input format to the analytics listeners. */
    private val exoAnalyticsListener = object : com.google.android.exoplayer2.analytics.AnalyticsListener {
        override fun onLoadStarted(
            eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
            loadEventInfo: com.google.android.exoplayer2.source.LoadEventInfo,
            mediaLoadData: com.google.android.exoplayer2.source.MediaLoadData
        ) {
            // Each load's URI goes to analyticsEventListener when one is set.
            analyticsEventListener?.invoke(AnalyticsEvent.DataLoadStartedEvent(loadEventInfo.uri))
        }

        override fun onVideoInputFormatChanged(
            eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?
        ) {
            // The format is matched by id to a known quality, else a track is built from it.
            analytics(DecoderInputFormatChangedEvent(videoTracks.firstOrNull { it.id == format.id } ?: videoTrackOf(format, 0)))
        }
    }

    private inner class ExoListener : com.google.android.exoplayer2.Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Both callbacks re-derive the state, since PLAYING and PAUSED depend on playWhenReady
            // as well as on the playback state.
            exoPlayer?.let { updateStateFromExo(it) }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            exoPlayer?.let { updateStateFromExo(it) }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The error goes through onError, where the recovery policies see it first.
            Logger2.e(TAG, "playback error: ${error.errorCodeName}", error)
            @Suppress("DEPRECATION")
            onError(PlayerError.fromPlaybackCause(error))
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            dispatch(VideoSizeChangedAction(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio))
            analytics(VideoSizeChangedNotifier)
        }

        override fun onRenderedFirstFrame() {
            listeners.forEach { it.onRenderedFirstFrame() }
            analytics(FirstFrameRenderedRef)
        }

        override fun onTracksChanged(tracks: Tracks) {
            val exo = exoPlayer ?: return
            // Takes the engine's current video format, else the selected track of a selected video
            // group; with neither, nothing is reported.
            val playing = exo.videoFormat ?: tracks.groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.isSelected }
                ?.let { group -> (0 until group.length).firstOrNull { group.isTrackSelected(it) }?.let { group.getTrackFormat(it) } }
                ?: return
            if (playing.id != lastVideoFormatId) {
                lastVideoFormatId = playing.id
                val track = videoTracks.firstOrNull { it.id == playing.id } ?: videoTrackOf(playing, 0)
                dispatch(VideoTrackChangedAction(track))
            }
        }

        override fun onCues(cueGroup: CueGroup) {
            // Cue texts are joined line by line; an empty group dispatches an empty string.
            val text = cueGroup.cues.mapNotNull { it.text?.toString() }.joinToString("\n")
            dispatch(CueTextAction(text))
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            dispatch(AudioSessionIdAction(audioSessionId))
        }

        /** The stream's timed metadata (ID3 private and text frames) goes to the listeners; a live's own entries also as live metadata. */
        override fun onMetadata(metadata: com.google.android.exoplayer2.metadata.Metadata) {
            // ID3 private frames become entries by owner and data, and text frames become
            // key-value pairs with their first value; other entries are skipped.
            val entries = (0 until metadata.length()).mapNotNull { i ->
                when (val entry = metadata.get(i)) {
                    is PrivFrame -> createMetaEntry(entry.owner, entry.privateData)
                    is TextInformationFrame -> MetaKeyValue(entry.id, entry.values.firstOrNull().orEmpty())
                    else -> null
                }
            }
            if (entries.isEmpty()) return
            // Each entry goes to the listener set for its type, if there is one.
            entries.forEach { metadataListeners[it.type]?.onMetadata(it) }
            dispatch(MetadataChangedAction(entries))
            entries.filterIsInstance<LiveMetaEntry>().forEach { dispatch(LiveMetadataChangedAction(it)) }
        }
    }

    /** The local proxy a secure live's stream plays through, and the tracker of the ad loaded for the media. */
    private var contentProxy: ContentProxyServer? = null
    private var adTracker: OutStreamAdTracker? = null

    /** Plays a secure live's stream (GDA/SMP protection) through the local proxy: the proxy's URI, or null for any other stream. */
    private fun startContentProxy(stream: MediaStream): android.net.Uri? {
        // Any proxy of the previous stream is stopped before a new one may start.
        contentProxy?.stop()
        contentProxy = null
        val protection = stream.contentProtections
            ?.firstOrNull { it.drmScheme == DrmScheme.SECURE_LIVE_GDA || it.drmScheme == DrmScheme.SECURE_LIVE_SMP } ?: return null
        // The proxy gets the stream URI and the protection's token parameter, and its URL replaces
        // the stream URI.
        return SecureLiveProxyServer(stream.uri, protection.params?.get("token")).also {
            it.start()
            contentProxy = it
        }.proxyUrl
    }

    /** Asks the [adLoader] for the ads of [media]: a GLAD media's (the custom params of its time source) or those of its ad tag. */
    private fun requestAds(media: Media) {
        val loader = adLoader ?: return
        // Ads are asked for only for a GLAD media or one with a valid ad model.
        if (!media.details.isGlad && media.adModel?.isValid != true) return
        loader.addAdLoadedListener(adListener)
        loader.addAdErrorListener(adListener)
        // The media's time source goes with the request; onAdsManagerLoaded compares it by
        // identity to drop answers for older media.
        loader.requestAds(AdRequest(media.adModel?.url, media.durationMs, media.details?.timeSource))
    }

    /**
     * Hears the [adLoader]: the ad it loads for the media playing (a media of the ad, whose trackings are its
     * beacons) is tracked by this playback ([OutStreamAdTracker]) and told as loaded; its errors go to the analytics listeners.
     */
    private val adListener = object : AdLoadedListener, AdErrorListener {
        override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
            // Handled on the main thread. Answers that are not a Media, that come after release,
            // or that belong to another media's time source are dropped.
            mainHandler.post {
                val ad = adsManagerLoadedEvent.adsManager as? Media ?: return@post
                if (released || adsManagerLoadedEvent.userRequestContext !== media?.details?.timeSource) return@post
                // The tracker of an earlier ad stops listening before the new one starts.
                adTracker?.let { unregisterAnalyticsListener(it) }
                adTracker = OutStreamAdTracker().also {
                    // The tracker starts from this player's snapshot, with the ad's media in place
                    // of the content's.
                    it.onInit(eventSnippet().copy(media = ad))
                    registerAnalyticsListener(it)
                }
                onAdEvent(AdEventPayload(AdEvent.Type.LOADED))
            }
        }

        override fun onError(errorEvent: AdError) {
            // Ad errors reach the analytics listeners on the main thread.
            mainHandler.post { analytics(AdErrorNotifier(errorEvent)) }
        }
    }

    /** Hands an ad event on to the listeners, the event listener and the analytics listeners. */
    private fun onAdEvent(event: AdEvent) {
        dispatch(AdEventAction(event))
        eventListener?.invoke(PlayerEvent.AdEvent(event))
        analytics(AdEventNotifier(event))
    }

    private fun resetAdsAndProxy() {
        // Called from resetPlayback: the ad tracker stops listening and the proxy stops.
        adTracker?.let { unregisterAnalyticsListener(it) }
        adTracker = null
        contentProxy?.stop()
        contentProxy = null
    }

    private companion object {
        const val TAG = "PrismPlayer"
        const val FLAG_VIDEO_DISABLED = "VIDEO_DISABLED"
        const val PROGRESS_INTERVAL_MS = 1000L
        const val LIVE_EDGE_TOLERANCE_MS = 10_000L
        const val LOW_LATENCY_TARGET_OFFSET_MS = 3_000L

        /**
         * Other stream types give null, which leaves the engine to infer the format from the URI.
         */
        fun mimeTypeOf(streamType: StreamType): String? = when (streamType) {
            StreamType.HLS -> MimeTypes.APPLICATION_M3U8
            StreamType.DASH -> MimeTypes.APPLICATION_MPD
            StreamType.SS -> MimeTypes.APPLICATION_SS
            else -> null
        }

        fun subtitleOf(text: MediaText): MediaItem.SubtitleConfiguration? {
            // Only side-loaded texts are added: a text without a URI, or one embedded in the
            // stream, gives null. WebVTT is assumed when no MIME type is set.
            val uri = text.uri ?: return null
            if (text.embedded) return null
            return MediaItem.SubtitleConfiguration.Builder(uri)
                .setId(text.id)
                .setMimeType(text.mimeType ?: MimeTypes.TEXT_VTT)
                .setLanguage(text.language)
                .setLabel(text.displayName)
                .build()
        }

        /**
         * Unset numeric fields, which are negative, read as 0. The display name is the label, else
         * the shorter side followed by p, so 1920x1080 and 1080x1920 both give 1080p.
         */
        fun videoTrackOf(format: Format, index: Int): VideoTrack = VideoTrack(
            id = format.id ?: index.toString(),
            bitrate = maxOf(format.bitrate, 0),
            width = maxOf(format.width, 0),
            height = maxOf(format.height, 0),
            frameRate = maxOf(format.frameRate, 0f),
            displayName = format.label ?: if (format.height > 0) "${minOf(format.width, format.height).takeIf { it > 0 } ?: format.height}p" else "",
            mimeType = format.sampleMimeType,
            codecs = format.codecs
        )

        fun audioTrackOf(format: Format, index: Int): AudioTrack = AudioTrack(
            id = format.id ?: index.toString(),
            bitrate = maxOf(format.bitrate, 0),
            label = format.label,
            language = format.language,
            channelCount = maxOf(format.channelCount, 0),
            sampleRate = maxOf(format.sampleRate, 0),
            mimeType = format.sampleMimeType,
            codecs = format.codecs
        )

        /**
         * Searches the video groups in order and returns the group and index of the first match,
         * or null.
         */
        fun findVideoTrack(tracks: Tracks, track: VideoTrack): Pair<Tracks.Group, Int>? {
            tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }.forEach { group ->
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    // Ids fall back to the track's index as in videoTrackOf, so a track built
                    // there matches here.
                    if ((format.id ?: i.toString()) == track.id) return group to i
                }
            }
            return null
        }
    }
}

/** The media of a [PlaybackSource]: its streams, the one it starts with first, from its start position. */
private fun PlaybackSource.toMedia(): Media {
    // The streams of all sets are flattened into one list. The start stream, else the first stream
    // of the selected set, goes first, and the identity filter keeps it from appearing twice. An
    // out-of-range index gives no first stream and keeps the set order.
    val streams = streamSets.flatMap { it.mediaStreams }
    val first = startStream ?: streamSets.getOrNull(selectedTrackGroupIndex)?.mediaStreams?.firstOrNull()
    return Media(
        streams = listOfNotNull(first) + streams.filter { it !== first },
        isLive = isLive,
        textTracks = textTracks.orEmpty(),
        dataSpec = resource ?: DataSpec(null),
        dimension = dimension,
        initialPosition = startPosition,
        adStream = meta,
        normalizer = audioNormalizeParam,
        manifest = manifestResource,
        features = features
    )
}
