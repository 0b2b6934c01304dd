/*
 * Hosts the video of one attached player and keeps a shared UI context in step with it. Control
 * views inside the layout, and overlay views registered from outside, read their state from that
 * context rather than from the player. attachPlayer binds the video view, registers a player
 * listener and binds every descendant and overlay; detachPlayer undoes these steps in reverse
 * order. Player events, a self-rescheduling progress runnable and layout callbacks all write into
 * the context through update, which skips unchanged values. Listeners the host adds survive detach
 * and re-attach, while listeners taken from views are rebuilt on every bind.
 */
package com.naver.prismplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.net.Uri
import com.naver.prismplayer.cast.CastManager
import com.naver.prismplayer.cast.CastProvider
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.LiveStatusModel
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.control.PlayerControlAction
import com.naver.prismplayer.ui.control.PlayerControlKeyMapper
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.listener.VideoGestureDetector
import com.naver.prismplayer.ui.listeners.GestureHandler
import com.naver.prismplayer.util.Subscription
import com.naver.prismplayer.video.VideoView

/**
 * The player's view: shows the video of the attached [PrismPlayer] in a [VideoView] and binds the
 * player UI views inside it ([PrismPlayerUi]) to its [uiContext], which mirrors the player's state,
 * position and duration. The views' events reach the [UiEventListener]s added here.
 *
 * Obfuscated names callers still use: `j(player)` attachPlayer, `l()` detachPlayer,
 * `i(listener)`/`w(listener)` add/removeUiEventListener, `t()` onStart, `s()` onStop.
 */
open class PrismPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The UI state shared with the views inside; replacing it rebinds them. */
    var uiContext: PrismUiContext = PrismUiContext()
        set(value) {
            // Setting the same context again would otherwise unbind and rebind every view for
            // nothing.
            if (field === value) return
            // Views move from the old context to the new one only while a player is attached;
            // otherwise attachPlayer binds the new context later.
            val player = player
            if (player != null) unbindUi(field)
            field = value
            if (player != null) bindUi(value, player)
        }

    /** The attached player, or null. */
    var player: PrismPlayer? = null
        /**
         * Changed only by attachPlayer and detachPlayer.
         */
        private set

    /** How the video fills the view (see [VideoView.scaleMode]); the same as the [uiContext]'s. */
    var scaleMode: Int = VideoView.SCALE_FIT
        set(value) {
            field = value
            // Before the first attach there may be no video view; attachPlayer copies the stored
            // mode over when it runs.
            videoView?.scaleMode = value
            // Written back only when the value differs, because the context's scale mode
            // subscription sets this property. An unconditional write would bounce between the
            // two.
            if (uiContext.scaleMode.value != value) uiContext.scaleMode.value = value
        }

    /** How far the video goes from fitting (0) to its [scaleMode] (1). */
    var scaleBias: Float = 1f
        set(value) {
            field = value
            // A null video view is fine here: attachPlayer applies the stored bias later.
            videoView?.scaleBias = value
        }

    /** The video's view: the one inside this view, else one added beneath the other children. */
    val videoView: VideoView?
        get() = findDescendant(this, VideoView::class.java)

    /**
     * Listeners the host added. They are kept across attachments, copied into each bound context,
     * and left in place by unbindView.
     */
    private val uiEventListeners = mutableListOf<UiEventListener>()

    /**
     * The PrismPlayerUi views bound to the current context. Tracking them makes each view bound
     * once and unbound with the same context it received.
     */
    private val boundComponents = mutableListOf<PrismPlayerUi>()

    /**
     * Views that are also player EventListeners. bindView adds them to the player, and the unbind
     * steps remove them again.
     */
    private val componentEventListeners = mutableListOf<EventListener>()

    /**
     * Views outside this layout that are bound together with the descendants on every attach.
     */
    private val overlays = mutableListOf<View>()

    /** Tells the [uiContext] the size the video is rendered at. */
    private val renderLayoutListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        if (view.width > 0 && view.height > 0) uiContext.renderViewSize.update(view.width to view.height)
    }

    /** The media whose cover and live status the [uiContext] holds. */
    private var shownMedia: com.naver.prismplayer.Media? = null

    /** Taps, double taps and flings on the video, for the UI views that react to them. */
    private val gestureDetector = VideoGestureDetector(context) { action, offset ->
        uiContext.dispatch { onStartDoubleTap(action, offset) }
    }

    /** Pinches on the video, for the UI views that zoom it. */
    private val gestureHandler = GestureHandler(context)

    /** The [uiContext]'s scale mode, which the video follows. */
    private var scaleModeSubscription: Subscription? = null

    /** The cast devices' events, told to the [uiContext] while a player is attached. */
    private val castEventListener = CastProvider.CastEventListener { event ->
        post { uiContext.castEvent.value = event }
    }

    /**
     * A state change refreshes everything and reschedules progress updates. A progress tick
     * refreshes only the position fields, a finished seek sets the position at once, and a live
     * status change copies the model so its other fields are kept.
     */
    private val playerEventListener = object : EventListener {
        override fun onStateChanged(state: PrismPlayer.State) {
            updateFromPlayer()
        }

        override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
            val player = player ?: return
            updatePosition(player)
        }

        override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
            uiContext.currentPosition.value = position
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            uiContext.videoSize.update(width to height)
        }

        override fun onLiveStatusChanged(status: LiveStatus, previousStatus: LiveStatus?) {
            uiContext.liveStatusModel.update(uiContext.liveStatusModel.value.copy(liveStatus = status))
        }
    }

    /**
     * Refreshes the position every half second while the player is playing or buffering, and stops
     * rescheduling itself in any other state or once no player is attached.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val player = player ?: return
            updatePosition(player)
            if (player.state == PrismPlayer.State.PLAYING || player.state.isBuffering) {
                postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS)
            }
        }
    }

    /** Attaches [player]: its video to the [VideoView], its state to the UI views. */
    fun attachPlayer(player: PrismPlayer) {
        // Attaching the same player again does nothing. Any other player first detaches the
        // current one, so at most one player feeds the context.
        if (this.player === player) return
        detachPlayer()
        this.player = player
        // Reuses a video view found anywhere inside; otherwise adds one at index 0, so it is drawn
        // behind the other children.
        val videoView = videoView ?: VideoView(context).also {
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // The stored scale mode and bias are applied here because their setters had no video view
        // to reach before.
        videoView.scaleMode = scaleMode
        videoView.scaleBias = scaleBias
        videoView.bindPlayer(player)
        videoView.renderView.addOnLayoutChangeListener(renderLayoutListener)
        player.addEventListener(playerEventListener)
        // Bound last, once the video view and the player listener are in place.
        bindUi(uiContext, player)
    }

    /** Detaches the player: the UI views are unbound and the video released from the view. */
    fun detachPlayer() {
        val player = player ?: return
        // Cancels any pending progress refresh for the outgoing player.
        removeCallbacks(progressUpdater)
        // Runs while player is still set, because unbindUi reads it to remove the component
        // listeners from that player.
        unbindUi(uiContext)
        player.removeEventListener(playerEventListener)
        videoView?.renderView?.removeOnLayoutChangeListener(renderLayoutListener)
        videoView?.unbindPlayer()
        // Cleared so that a later attach republishes the media's cover and metadata, even for the
        // same media.
        shownMedia = null
        this.player = null
    }

    fun addUiEventListener(listener: UiEventListener) {
        if (listener in uiEventListeners) return
        uiEventListeners.add(listener)
        // Duplicates are ignored. The listener joins the context now only if a player is attached;
        // otherwise bindUi copies it in on the next attach.
        if (player != null) uiContext.eventListeners.add(listener)
    }

    fun removeUiEventListener(listener: UiEventListener) {
        uiEventListeners.remove(listener)
        // Removed from both lists, so it stops hearing events now and after any later bind.
        uiContext.eventListeners.remove(listener)
    }

    /** The host became visible: the video surface is resumed. */
    fun onStart() {
        videoView?.onStart()
    }

    /** The host is no longer visible: the video surface is paused. */
    fun onStop() {
        videoView?.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val player = player ?: return super.onKeyDown(keyCode, event)
        // The mapper chooses an action from the key and the current state. Keys it maps to no
        // handled action go to the default handling, whose result is returned.
        when (PlayerControlKeyMapper.map(keyCode, player.state)) {
            PlayerControlAction.PLAY -> player.play()
            PlayerControlAction.PAUSE -> player.pause()
            // Each rewind or fast-forward key press moves 10 seconds, clamped by seekBy.
            PlayerControlAction.REWIND -> seekBy(player, -KEY_SEEK_STEP_MS)
            PlayerControlAction.FAST_FORWARD -> seekBy(player, KEY_SEEK_STEP_MS)
            PlayerControlAction.SHOW -> uiContext.isOverlayVisible.value = true
            else -> return super.onKeyDown(keyCode, event)
        }
        // A handled key is consumed.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no player, or while touches are blocked, gestures are not examined.
        if (player == null || uiContext.isTouchBlocked.value) return super.onTouchEvent(event)
        gestureDetector.width = width
        // The pinch handler runs first and on every event, so it still sees events that the tap
        // detector consumes and the short-circuit below never passes on.
        val pinching = gestureHandler.onTouchEvent(event)
        // The default handling runs only when neither gesture component claimed the event.
        return gestureDetector.onTouchEvent(event) || pinching || super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the height is published, on every size change.
        uiContext.height.update(h)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the progress loop while the view is off-window.
        removeCallbacks(progressUpdater)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the loop right away on return; the runnable keeps rescheduling itself only
        // while playing or buffering.
        if (player != null) progressUpdater.run()
    }

    private fun seekBy(player: PrismPlayer, offsetMs: Long) {
        val duration = player.duration
        var position = (player.currentPosition + offsetMs).coerceAtLeast(0L)
        // At 5000 ms a 10 s rewind gives -5000, which is clamped to 0. With a 60000 ms duration,
        // 55000 plus 10 s is clamped to 60000. A duration that is not positive sets no upper
        // bound.
        if (duration > 0) position = position.coerceAtMost(duration)
        player.seekTo(position)
    }

    /**
     * The player and the video request flag are set first, and the context is filled before any
     * view is bound, so views find current values when bind is called.
     */
    private fun bindUi(uiContext: PrismUiContext, player: PrismPlayer) {
        uiContext.player = player
        uiContext.isVideoRequested.value = true
        // Mirrors the context's scale mode into this view; the setter writes back only on a
        // difference, which keeps the two from looping.
        scaleModeSubscription = uiContext.scaleMode.subscribe { scaleMode = it }
        // Cast events are heard only while a player is bound, and are posted so the context is
        // written on the UI thread.
        CastManager.addEventListener(castEventListener)
        updateFromPlayer()
        // The host's listeners rejoin every newly bound context.
        uiEventListeners.forEach { uiContext.eventListeners.add(it) }
        forEachDescendant(this) { bindView(it) }
        // Descendants are bound before overlays; bindView skips views that are already bound.
        overlays.forEach { overlay -> forEachView(overlay) { bindView(it) } }
    }

    /**
     * Joins [overlay], a view of the player UI placed outside this view (beside it in the same
     * layout), and the views inside it to the player's UI, now and whenever a player is attached.
     */
    fun attachOverlay(overlay: View) {
        // Duplicates are ignored. Without a player, the overlay is bound later by bindUi on the
        // next attach.
        if (overlay in overlays) return
        overlays += overlay
        if (player != null) forEachView(overlay) { bindView(it) }
    }

    /** Takes [overlay] and the views inside it out of the player's UI. */
    fun detachOverlay(overlay: View) {
        // Only an overlay that was registered is unbound.
        if (!overlays.remove(overlay)) return
        forEachView(overlay) { unbindView(it) }
    }

    private fun unbindView(view: View) {
        // Unbinds only views that were bound, using the current context.
        if (view is PrismPlayerUi && boundComponents.remove(view)) view.unbind(uiContext)
        // A view the host also registered through addUiEventListener keeps listening.
        if (view is UiEventListener && view !in uiEventListeners) uiContext.eventListeners.remove(view)
        if (view is EventListener && componentEventListeners.remove(view)) player?.removeEventListener(view)
        if (view is VideoGestureDetector.VideoGestureListener) gestureDetector.removeListener(view)
        if (view is GestureHandler.GestureListener) gestureHandler.removeListener(view)
    }

    /**
     * Joins [view] to the attached player's UI (a view added after the player was attached, such as
     * a layout inflated later): bound if it is a [PrismPlayerUi], listening if it is a listener.
     */
    fun bindView(view: View) {
        val player = player ?: return
        // A PrismPlayerUi that is already bound is skipped entirely, so binding the same view
        // twice adds no listeners twice.
        if (view is PrismPlayerUi && view in boundComponents) return
        if (view is UiEventListener) uiContext.eventListeners.add(view)
        // componentEventListeners prevents the same view from being added to the player twice.
        if (view is EventListener && view !in componentEventListeners) {
            componentEventListeners.add(view)
            player.addEventListener(view)
        }
        if (view is VideoGestureDetector.VideoGestureListener) gestureDetector.addListener(view)
        if (view is GestureHandler.GestureListener) gestureHandler.addListener(view)
        // Bound only after its listener roles are registered.
        if (view is PrismPlayerUi) {
            boundComponents.add(view)
            view.bind(uiContext)
        }
    }

    private fun unbindUi(uiContext: PrismUiContext) {
        val player = player
        // Uses the given context, which is the one the components were bound with.
        boundComponents.forEach { it.unbind(uiContext) }
        boundComponents.clear()
        // Gesture listeners are not kept in a list, so the view tree and the overlays are walked
        // again to find them.
        forEachDescendant(this) { if (it is VideoGestureDetector.VideoGestureListener) gestureDetector.removeListener(it) }
        forEachDescendant(this) { if (it is GestureHandler.GestureListener) gestureHandler.removeListener(it) }
        overlays.forEach { overlay ->
            forEachView(overlay) { if (it is VideoGestureDetector.VideoGestureListener) gestureDetector.removeListener(it) }
            forEachView(overlay) { if (it is GestureHandler.GestureListener) gestureHandler.removeListener(it) }
        }
        scaleModeSubscription?.cancel()
        scaleModeSubscription = null
        CastManager.removeEventListener(castEventListener)
        // Removes the view-derived player listeners from the player that is still attached; player
        // is cleared only by the caller afterwards.
        componentEventListeners.forEach { player?.removeEventListener(it) }
        componentEventListeners.clear()
        // Clears host and view listeners alike; the host's are copied back from uiEventListeners
        // on the next bind.
        uiContext.eventListeners.clear()
        uiContext.isVideoRequested.value = false
        // The player is cleared last, after everything that reads it.
        uiContext.player = null
    }

    /** Copies the player's state, duration and position into the [uiContext]. */
    private fun updateFromPlayer() {
        val player = player ?: return
        val state = player.state
        uiContext.playerState.update(state)
        updateMedia(player)
        updatePosition(player)
        // Any pending refresh is removed before a new one is posted, so at most one is ever
        // queued.
        removeCallbacks(progressUpdater)
        if (state == PrismPlayer.State.PLAYING || state.isBuffering) {
            postDelayed(progressUpdater, PROGRESS_UPDATE_INTERVAL_MS)
        }
    }

    /** The media's live status (start time, cover) and cover image, once the player has loaded it. */
    private fun updateMedia(player: PrismPlayer) {
        val media = player.media ?: return
        // An identity check, so repeated state changes do not republish the same media.
        if (media === shownMedia) return
        shownMedia = media
        // A missing cover is published as Uri.EMPTY and not as null.
        val cover = media.coverImageSpec.uri ?: Uri.EMPTY
        uiContext.coverImageUri.update(cover)
        uiContext.title.update(media.liveMeta?.subject.orEmpty())
        uiContext.liveThumbnails.update(media.dataSpec.liveThumbnails)
        uiContext.seekThumbnails.update(media.dataSpec.thumbnails)
        // Uses the sprites of the list entries when the media has a non-empty list, skipping
        // entries without one; otherwise it uses the media's own sprite, or an empty list if it
        // has none.
        uiContext.sprites.update(
            media.mediaList?.takeIf { it.isNotEmpty() }?.mapNotNull { it.dataSpec.thumbnailSprite }
                ?: listOfNotNull(media.dataSpec.thumbnailSprite)
        )
        // Only a live media updates the live status model. A missing status counts as STARTED, and
        // an empty cover is passed as null.
        val live = media.liveMeta ?: return
        uiContext.liveStatusModel.update(
            LiveStatusModel(live.status ?: LiveStatus.STARTED, live.open, cover.takeIf { it != Uri.EMPTY })
        )
    }

    private fun updatePosition(player: PrismPlayer) {
        val uiContext = uiContext
        // A negative duration is published as 0.
        val duration = player.duration.coerceAtLeast(0L)
        val live = player.media?.isLive == true
        uiContext.contentType.update(if (player.isPlayingAd) ContentType.AD else ContentType.CONTENT)
        uiContext.isLive.update(live)
        uiContext.duration.update(duration)
        // A seekable stream counts as seekable only with a positive duration. A live stream
        // instead reports liveSeekable.
        uiContext.isSeekable.update(player.isSeekable && duration > 0)
        uiContext.liveSeekable.update(live && player.isSeekable)
        // Time machine mode is a seekable live stream that is not at the live edge, for example
        // one paused behind it.
        uiContext.isTimeMachineMode.update(live && player.isSeekable && !player.isAtLiveEdge)
        // A negative position is published as 0.
        uiContext.currentPosition.update(player.currentPosition.coerceAtLeast(0L))
    }

    /** Sets [value] only when it differs, so that observers see changes only. */
    private fun <T> UiProperty<T>.update(value: T) {
        // Skipping equal values keeps observers from reacting to repeated progress ticks.
        if (this.value != value) this.value = value
    }

    companion object {
        /**
         * Two progress refreshes per second while playing or buffering.
         */
        private const val PROGRESS_UPDATE_INTERVAL_MS = 500L
        /**
         * The seek step for the rewind and fast-forward keys.
         */
        private const val KEY_SEEK_STEP_MS = 10_000L

        private fun forEachView(view: View, action: (View) -> Unit) {
            // Unlike forEachDescendant, visits the given view itself first, then its descendants
            // depth-first.
            action(view)
            if (view is ViewGroup) forEachDescendant(view, action)
        }

        /**
         * Depth-first and pre-order, and excludes the root group itself.
         */
        private fun forEachDescendant(group: ViewGroup, action: (View) -> Unit) {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                action(child)
                if (child is ViewGroup) forEachDescendant(child, action)
            }
        }

        /**
         * Returns the first match in depth-first order. A nested match wins over a later sibling,
         * and the search runs again on every call.
         */
        private fun <T : View> findDescendant(group: ViewGroup, type: Class<T>): T? {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (type.isInstance(child)) return type.cast(child)
                if (child is ViewGroup) findDescendant(child, type)?.let { return it }
            }
            return null
        }
    }
}
