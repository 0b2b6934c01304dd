/*
 * Provides the shared behaviour of a text banner ad laid over player content: it sends tracking
 * URLs, times how long the banner stays open, and hides, closes or folds it as playback changes.
 * bind stores the UiContext and subscribes to the banner's loaded flag, to scale factor combined
 * with content type, to player state and to app lifecycle; each callback routes into takeOrYield,
 * show, hide, close, pause or resume. The preempted flag and the fold state held in
 * uiContext.textBannerAd are the shared state, and showTimeoutRunnable is posted only by show.
 * Calls that read uiContext do nothing until bind has run.
 */
package com.naver.prismplayer.ui.component.advertise

import com.naver.prismplayer.player.PrismPlayer
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.ad.AdEventPayload
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.combineSubscribe

abstract class TextBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent {

    private companion object {
        private const val TAG = "TextBannerAdView"
    }

    enum class HidePolicy { CLOSE, FOLD }

    /**
     * Read by showTimeoutRunnable to choose between close and fold(true) when the display time
     * runs out.
     */
    abstract val hidePolicy: HidePolicy

    protected var uiContext: UiContext? = null

    /**
     * True once the banner has been shown, folded or marked by loadedAction; it gates pausing and
     * resuming on lifecycle changes and chooses close over hide when an ad starts.
     */
    protected var preempted: Boolean = false

    /**
     * Disposer returned by LifecycleState.subscribe; unbind runs it to stop lifecycle callbacks.
     */
    private var lifecycleDisposable: Runnable? = null

    // Runs when the display time is over: closes or folds the banner depending on hidePolicy.
    private val showTimeoutRunnable: Runnable = object : Runnable {
        override fun run() {
            if (hidePolicy == HidePolicy.CLOSE) {
                close()
            } else {
                fold(true)
            }
        }
    }

    protected var linkButtonDrawable: Drawable? = null
    protected var closeButtonDrawable: Drawable? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TextBannerAdView).apply {
            linkButtonDrawable = getDrawable(R.styleable.TextBannerAdView_linkButtonDrawable)
            closeButtonDrawable = getDrawable(R.styleable.TextBannerAdView_closeButtonDrawable)
            // The TypedArray must be recycled once both drawables are read.
            recycle()
        }
    }

    private fun sendAdEvents(event: String) {
        // Every tracking entry whose event name matches is sent, so duplicate entries send
        // duplicate logs and no match sends nothing.
        uiContext?.textBannerAd?.ad?.trackingEvents?.filter { it.event == event }?.forEach {
            sendAdLog(it.url)
        }
    }

    private fun sendAdLog(url: String) {
        // Logs go through the player as a SEND_AD_EVENT message carrying the URL under adLogUrl.
        uiContext?.player?.let {
            it.send(
                "SEND_AD_EVENT",
                AdEventPayload(AdEvent.Type.LOG, params = mapOf("adLogUrl" to url))
            )
        }
    }

    abstract fun canShow(uiContext: UiContext?): Boolean

    // Resumes the banner when it may be shown, otherwise gives up the slot and hides the view.
    private fun takeOrYield() {
        if (uiContext == null) {
            return
        }
        Logger2.e(TAG, "takeOrYield : preempted = $preempted")
        if (canShow(uiContext)) {
            if (!preempted) {
                resume()
            }
        } else {
            if (preempted) {
                pause()
                preempted = false
            }
            visibility = View.GONE
        }
    }

    open fun hide() {
        preempted = false
        visibility = View.GONE
        removeCallbacks(showTimeoutRunnable)
    }

    protected fun click() {
        // Blank or missing URLs are skipped, so a click may log without opening a link or the
        // reverse.
        uiContext?.textBannerAd?.ad?.clickTrackingUrl?.takeIf { it.isNotBlank() }?.let {
            sendAdLog(it)
        }
        uiContext?.textBannerAd?.ad?.clickThroughUrl?.takeIf { it.isNotBlank() }?.let {
            uiContext?.eventListeners?.emit(this, -9, it)
        }
    }

    open fun close() {
        // Setting CLOSED keeps the banner down later, since the content-type callback in bind
        // skips takeOrYield for a closed banner.
        uiContext?.textBannerAd?.foldState?.value = AdFoldState.CLOSED
        sendAdEvents("close")
        hide()
    }

    open fun fold(animate: Boolean = false) {
        preempted = true
        removeCallbacks(showTimeoutRunnable)
        uiContext?.textBannerAd?.foldState?.value = AdFoldState.FOLDED
    }

    open fun onBackground() {
        Logger2.e(TAG, "onBackground : ")
        // Only a banner that was taken and is currently open has its timer paused; folded or
        // closed banners are left alone.
        if (preempted && state == AdFoldState.OPENED) {
            pause()
        }
    }

    open fun onForeground() {
        Logger2.e(TAG, "onForeground : ")
        if (preempted && state == AdFoldState.OPENED) {
            resume()
        }
    }

    open fun markPreempted() {
        preempted = true
    }

    private val loadedAction: (Boolean) -> Unit = { loaded ->
        if (loaded && uiContext != null) {
            if (canShow(uiContext)) {
                // NONE means nothing has been displayed yet, so the banner is only marked; any
                // other state resumes it.
                if (uiContext?.textBannerAd?.foldState?.value == AdFoldState.NONE) {
                    markPreempted()
                } else {
                    Logger2.e(TAG, "loadedAction = restore call")
                    resume()
                }
            }
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext

        uiContext.textBannerAd.loaded.subscribe(onChange = loadedAction)
        uiContext.scaleFactor.combineSubscribe(uiContext.contentType) {
            // Switching to ad content: a banner that was open or folded is closed, which also
            // sends close tracking; otherwise it is only hidden.
            if (it.second == ContentType.AD) {
                if (preempted && (state == AdFoldState.OPENED || state == AdFoldState.FOLDED)) {
                    close()
                } else {
                    hide()
                }
            } else {
                // Retries only while the banner is loaded and not closed.
                if (uiContext.textBannerAd.loaded.value && uiContext.textBannerAd.foldState.value != AdFoldState.CLOSED) {
                    takeOrYield()
                }
            }
        }
        uiContext.playerState.subscribe {
            if (it == PrismPlayer.State.FINISHED || it == PrismPlayer.State.LOADING) {
                hide()
            }
        }
        lifecycleDisposable = LifecycleState.subscribe {
            // During ad content the banner is hidden whatever the lifecycle change.
            if (uiContext.contentType.value == ContentType.AD) {
                hide()
            } else if (it.isInBackground) {
                onBackground()
            } else if (it.isInForeground) {
                onForeground()
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        uiContext.textBannerAd.loaded.unsubscribe(loadedAction)
        lifecycleDisposable?.run()
        this.uiContext = null
    }

    open fun show(animate: Boolean = false) {
        preempted = true
        removeCallbacks(showTimeoutRunnable)

        var showDuration: Long = 4000
        // The remaining ad timer replaces the 4000 ms default when present, so a remainedTimMs of
        // 2500 keeps the banner open 2500 ms before the timeout runs.
        uiContext?.textBannerAd?.timer?.remainedTimMs?.let { remainingAdDuration ->
            showDuration = remainingAdDuration
        }
        // OPENED lets onBackground and onForeground pause and resume this banner.
        uiContext?.textBannerAd?.foldState?.value = AdFoldState.OPENED
        sendAdEvents("creativeView")

        Logger2.e(TAG, "show : showDuration = $showDuration isOuter ${this is OuterTextBannerAdView}")
        postDelayed(showTimeoutRunnable, showDuration)
    }

    protected val state: AdFoldState?
        get() = uiContext?.textBannerAd?.foldState?.value

    /**
     * Stops both the ad timer and the pending timeout, so neither fires while paused.
     */
    open fun pause() {
        uiContext?.textBannerAd?.timer?.pause()
        removeCallbacks(showTimeoutRunnable)
    }

    /**
     * Empty in this class, so resuming has no effect unless a subclass overrides it.
     */
    open fun resume() {

    }
}
