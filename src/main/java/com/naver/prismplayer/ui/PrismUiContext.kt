/*
 * Holds the state the player UI shares: the attached player and many UiProperty values that bound
 * components subscribe to and that other code sets. Each UiProperty is its own instance with a
 * default. The two exceptions are streamType and bottomOffset, whose getters return the same
 * instance as contentType and bottomOverlayHeight. The only link the class keeps by itself is
 * isEmptyNextVideo, which a subscription made at construction keeps in step with nextVideo.
 * Components reach one another through dispatch, which calls one UiEventListener method on every
 * member of eventListeners. The animation settings are plain vars, read whenever a view animates.
 */
package com.naver.prismplayer.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import com.naver.prismplayer.LiveThumbnail
import com.naver.prismplayer.MediaSprite
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.ThumbnailItem
import com.naver.prismplayer.cast.CastEvent
import com.naver.prismplayer.live.LiveStatusModel
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.component.advertise.TextBannerAdState
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.listeners.ListenerSet
import java.lang.ref.WeakReference

/**
 * The state a [PrismPlayerView] shares with the views of its UI: the attached [player], the player's
 * state, position and duration mirrored into observable [UiProperty] values, what the UI currently
 * shows (overlay, seeking, pop-up mode...) and the [eventListeners] that [dispatch] reaches.
 * A view bound to it ([PrismPlayerUi.bind]) subscribes to the values it shows.
 *
 * Obfuscated names callers still use (`ui.l`, `ui.l_2` are this type), and the members they stand
 * for: `x()` player, `y()` playerState, `o()` eventListeners (its `m(view, type)` is
 * [ListenerSet.emit]), `L()` contentType, `m0()` isSeekable, `p0()` liveSeekable, `u()`
 * timeshiftDuration, `X()` isTimeMachineMode, `T()` isShowAdBreakNotice, `e0()` isOverlayVisible,
 * `d0()` isAnimationEnabled, `w()` animationDuration, `K0(a)` setAnimated(a), `j()` duration,
 * `k()` mediaText, `l0()` isProgressAnimationEnabled, `q0()` isVideoRequested, `h0()` isPopupMode,
 * `j0()` isShowRelatedList, `s0()` isLocked. On a [UiProperty]: `e()`/`c()` value, `f(v)`
 * value = v, `j {}` subscribe, `a(other) {}` combineSubscribe, `UiProperty.b(v)` create(v).
 */
open class PrismUiContext {

    /** The player attached to the view, or null while none is. */
    var player: PrismPlayer? = null
        /**
         * Only code in this module can attach or detach a player; everyone else can only read it,
         * and isConnected follows from it.
         */
        internal set

    /** Whether a player is attached. */
    val isConnected: Boolean
        get() = player != null

    /** The UI's event listeners: the bound components and the listeners added to the view. */
    val eventListeners = ListenerSet()

    /**
     * Starts IDLE, so isPlaying is false until some code sets this to PLAYING.
     */
    val playerState: UiProperty<PrismPlayer.State> = UiProperty(PrismPlayer.State.IDLE)

    /** Whether the content or an ad plays. */
    val contentType: UiProperty<ContentType> = UiProperty(ContentType.CONTENT)

    /**
     * The getter returns the contentType instance itself, not a copy. Subscribing to either name
     * sees the same values, and setting one sets the other.
     */
    val streamType: UiProperty<ContentType>
        get() = contentType

    /** Whether the player plays. */
    val isPlaying: Boolean
        get() = playerState.value == PrismPlayer.State.PLAYING

    /** The player's position in ms, refreshed while it plays. */
    val currentPosition: UiProperty<Long> = UiProperty(0L)

    /** The player's duration in ms (0 while unknown). */
    val duration: UiProperty<Long> = UiProperty(0L)

    /** Whether the user may seek the current media. */
    val isSeekable: UiProperty<Boolean> = UiProperty(false)

    /** A live stream that can be seeked back within [timeshiftDuration]. */
    val liveSeekable: UiProperty<Boolean> = UiProperty(false)

    /** How far back a seekable live stream can be seeked, in ms. */
    var timeshiftDuration: Long = DEFAULT_TIMESHIFT_DURATION_MS

    /** A live stream played behind its live edge (time machine). */
    val isTimeMachineMode: UiProperty<Boolean> = UiProperty(false)

    /**
     * Starts false; no member of this class sets it or derives it from contentType.
     */
    val isShowAdBreakNotice: UiProperty<Boolean> = UiProperty(false)

    /** Whether the overlay (the layer of the controls) is shown. */
    val isOverlayVisible: UiProperty<Boolean> = UiProperty(false)

    /** Whether a pop-up overlay's controller is shown. */
    val isControllerShowing: UiProperty<Boolean> = UiProperty(false)

    /** Whether a video has been asked of the player (a source set, not yet released). */
    val isVideoRequested: UiProperty<Boolean> = UiProperty(false)

    val isShowRelatedList: UiProperty<Boolean> = UiProperty(false)

    /** The view plays in a pop-up (picture in picture) window. */
    val isPopupMode: UiProperty<Boolean> = UiProperty(false)

    /**
     * Kept apart from isPinchZooming, which marks a pinch in progress. Nothing here ties the two
     * values together.
     */
    val isZooming: UiProperty<Boolean> = UiProperty(false)

    /**
     * Independent of isLocked, isGestureBlocked and isDoubleTapBlocked: each is its own UiProperty
     * and none is derived from another in this class.
     */
    val isTouchBlocked: UiProperty<Boolean> = UiProperty(false)

    /** The controls are held while the video is zoomed in (a mini map shows the part of the frame on view). */
    val controlsLocked: UiProperty<Boolean> = UiProperty(false)

    /** The zoom is locked: the mini map stays hidden. */
    val zoomingLocked: UiProperty<Boolean> = UiProperty(false)

    /** Whether the video may be zoomed by a pinch at all. */
    val zoomEnabled: UiProperty<Boolean> = UiProperty(true)

    /** The zoom is held off for a while (the host's own gesture, a dialog over the video). */
    val isZoomSuspended: UiProperty<Boolean> = UiProperty(false)

    /**
     * Where a hover zoom places its video: from 1 up where the video sits in its view, below 1 at
     * the top; null while the host sets none.
     */
    val zoomRatio: UiProperty<Float?> = UiProperty(null)

    /** The controls are locked: taps on the video do not toggle them. */
    val isLocked: UiProperty<Boolean> = UiProperty(false)

    /** Whether the media played is a live stream. */
    val isLive: UiProperty<Boolean> = UiProperty(false)

    /** A live's status, start time and cover, from its media and the player's live-status events. */
    val liveStatusModel: UiProperty<LiveStatusModel> = UiProperty(LiveStatusModel())

    /** What the UI shows once playback has finished. */
    val finishBehavior: UiProperty<FinishBehavior> = UiProperty(FinishBehavior.NONE)

    /** The video lined up to play next, shown by the end screen. */
    val nextVideo: UiProperty<NextVideo> = UiProperty(NextVideo())

    /** Whether no next video is lined up for [FinishBehavior.NEXT_VIDEO] (follows [nextVideo]). */
    val isEmptyNextVideo: UiProperty<Boolean> = UiProperty(true)

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must stay
     * below nextVideo and isEmptyNextVideo; placed above them, it would find both properties
     * uninitialized.
     */
    init {
        // Each new nextVideo value writes the negation of its isAvailable() into isEmptyNextVideo,
        // so a component reading the flag needs no subscription to nextVideo.
        nextVideo.subscribe { isEmptyNextVideo.value = !it.isAvailable() }
    }

    /** A text about the live's status the host gives, shown while [showStatus] is on. */
    val statusText: UiProperty<String> = UiProperty("")

    /** Whether the host's [statusText] is to be shown. */
    val showStatus: UiProperty<Boolean> = UiProperty(false)

    /** How far the host's status progress has come, from 0 to 1 (1: done). */
    val progress: UiProperty<Float> = UiProperty(0f)

    /** The media's cover image (Uri.EMPTY when it has none). */
    val coverImageUri: UiProperty<Uri> = UiProperty(Uri.EMPTY)

    /** A cover drawable given by the host, shown when no cover image is known. */
    val coverDrawable: UiProperty<WeakReference<Drawable?>> = UiProperty(WeakReference<Drawable?>(null))

    /** The media's title. */
    val title: UiProperty<String> = UiProperty("")

    /** The video's size (width, height) in px, as the player reports it. */
    val videoSize: UiProperty<Pair<Int, Int>> = UiProperty(0 to 0)

    /** The alpha the controls' layer is drawn with (0 hides it and lets touches through). */
    val controlAlpha: UiProperty<Float> = UiProperty(1f)

    /** Whether the end screen (next video, replay) has been shown for the finished media. */
    val endScreenShown: UiProperty<Boolean> = UiProperty(false)

    /** How far the video is scaled from fitting (0) to filling the screen (1). */
    val scaleBias: UiProperty<Float> = UiProperty(0f)

    /** How far the view is scaled down (a pop-up window); 1 at full size. */
    val scaleFactor: UiProperty<Float> = UiProperty(1f)

    /** The height of the bottom overlay (the controls' bar), in px. */
    val bottomOverlayHeight: UiProperty<Int> = UiProperty(0)

    /** How far up from the bottom the controls reach: the [bottomOverlayHeight]. */
    val bottomOffset: UiProperty<Int>
        get() = bottomOverlayHeight

    /** How the video fills the view ([com.naver.prismplayer.video.VideoView.scaleMode]); the view follows it. */
    val scaleMode: UiProperty<Int> = UiProperty(0)

    /** A pinch on the video is in progress. */
    val isPinchZooming: UiProperty<Boolean> = UiProperty(false)

    /** The video follows the fingers while pinched (always so from Android 6). */
    val isSmoothPinchZoomEnabled: UiProperty<Boolean> = UiProperty(false)

    /** Whether a change of [scaleMode] made by a pinch is animated. */
    var isScaleAnimationEnabled: Boolean = true

    /** The view is minimized by its host (shrunk, out of the way of the page). */
    val isMinimized: UiProperty<Boolean> = UiProperty(false)

    /** The player view's height, in px. */
    val height: UiProperty<Int> = UiProperty(0)

    /** The text banner ad shown over the video. */
    val textBannerAd: TextBannerAdState = TextBannerAdState()

    /** The text banner ad is held hidden for a while (something else takes its place). */
    val bannerBlocked: UiProperty<Boolean> = UiProperty(false)

    /** The last event of the cast devices ([com.naver.prismplayer.cast.CastManager]), or null. */
    val castEvent: UiProperty<CastEvent?> = UiProperty(null)

    /** The size (width, height) the video is rendered at, in px; told once the video is laid out. */
    val renderViewSize: UiProperty<Pair<Int, Int>> = UiProperty(0 to 0, takeCurrentValue = false)

    /** A live's thumbnails along its time-machine window, from its media. */
    val liveThumbnails: UiProperty<List<LiveThumbnail>> = UiProperty(emptyList())

    /** A VOD's seek thumbnails (images at points of the video), from its media. */
    val seekThumbnails: UiProperty<List<ThumbnailItem>> = UiProperty(emptyList())

    /** A VOD's seek thumbnail grids, one per part of the media (`K()`), from its media. */
    val sprites: UiProperty<List<MediaSprite>> = UiProperty(emptyList())

    /** The seek thumbnails are not to be shown / may not be used at the moment. */
    val isSeekingHidden: UiProperty<Boolean> = UiProperty(false)
    /**
     * A separate flag from isSeekingHidden, so hiding the seek thumbnails and blocking their use
     * can be set apart; both start false.
     */
    val isSeekingBlocked: UiProperty<Boolean> = UiProperty(false)

    /** Double taps (and all gestures) on the video are ignored while set. */
    val isDoubleTapBlocked: UiProperty<Boolean> = UiProperty(false)
    /**
     * Its own UiProperty beside isDoubleTapBlocked: setting one does not change the other here.
     */
    val isGestureBlocked: UiProperty<Boolean> = UiProperty(false)

    /** Whether a multi-view shows its list of the other videos. */
    val multiViewListVisible: UiProperty<Boolean> = UiProperty(false)

    /** The subtitle being shown, or null. */
    val mediaText: UiProperty<MediaText?> = UiProperty(null)

    /** Whether the views animate their changes at all. */
    var isAnimationEnabled: Boolean = true

    /** Duration of the views' show/hide animations, in ms. */
    var animationDuration: Long = DEFAULT_ANIMATION_DURATION_MS

    /** Whether the progress bars animate between two updates. */
    var isProgressAnimationEnabled: Boolean = true

    /**
     * Starts true and is changed only by setAnimated. Turning isAnimationEnabled off therefore
     * reaches isAnimated only at the next setAnimated call.
     */
    private var animated: Boolean = true

    /** Whether the current show/hide is animated (set by [setAnimated], only when animations are on). */
    val isAnimated: Boolean
        get() = animated

    /**
     * ANDs the request with isAnimationEnabled. For example, setAnimated(true) while
     * isAnimationEnabled is false stores false, and setAnimated(false) always stores false.
     */
    fun setAnimated(animated: Boolean) {
        this.animated = animated && isAnimationEnabled
    }

    /** Runs [event] on every UI event listener. */
    fun dispatch(event: UiEventListener.() -> Unit) {
        // The lambda runs with each listener as its receiver, so dispatch {
        // onStopTrackingSeekBar() } calls that method on every listener in turn.
        eventListeners.forEach(event)
    }

    companion object {
        /**
         * 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours: the starting value of timeshiftDuration.
         */
        const val DEFAULT_TIMESHIFT_DURATION_MS = 2 * 60 * 60 * 1000L
        /**
         * The starting value of animationDuration: 300 ms per show or hide.
         */
        const val DEFAULT_ANIMATION_DURATION_MS = 300L
    }
}

/** The player components' name for [PrismUiContext]. */
typealias UiContext = PrismUiContext
