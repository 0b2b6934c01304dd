/*
 * A ConstraintLayout overlay shows the state of a live stream: a countdown or start date while
 * booked, a notice when it ended or stopped, and nothing once it starts, when the media is not
 * live, or while the player loads. bind keeps the UiContext and subscribes to liveStatusModel and
 * playerState. Each status update first cancels any pending countdown tick, then updateLiveStatus
 * picks which child panel to show. unbind cancels every stored subscription and drops the context.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.LiveStatusModel
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import com.naver.prismplayer.util.Subscription
import java.util.Date
import java.util.concurrent.TimeUnit

open class SimpleLiveStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent, PlayerEventListener {

    companion object {
        private const val TAG = "SimpleLiveStateView"
    }

    private var uiContext: UiContext? = null
    /**
     * Handles returned by subscribe in bind; bind appends to it and unbind cancels and empties it.
     */
    private val subscriptions = mutableListOf<Subscription>()
    /**
     * Each lazy lookup runs on first access, after init has already inflated the layout into this
     * view.
     */
    private val liveStopStateView: View by lazy { findViewById<View>(UiResources.id.liveStopStateView) }
    private val finishedLiveView: View by lazy { findViewById<View>(UiResources.id.finishedLiveView) }
    private val beforeStartLiveView: View by lazy { findViewById<View>(UiResources.id.beforeStartLiveView) }
    private val lessThanOneDayDescription: View by lazy { findViewById<View>(UiResources.id.lessThanOneDayDescription) }
    private val moreThanOneDayDescription: View by lazy { findViewById<View>(UiResources.id.moreThanOneDayDescription) }
    private val startDayText: TextView by lazy { findViewById<TextView>(UiResources.id.startDayText) }
    private val startTimeText: TextView by lazy { findViewById<TextView>(UiResources.id.startTimeText) }
    private val mediaTimeFormatter: MediaTimeFormatter = MediaTimeFormatter()

    init {
        // Inflating with this as root attaches the layout's children here, which the lazy
        // findViewById lookups depend on.
        LayoutInflater.from(context).inflate(UiResources.layout.simpleLiveStateView, this)
    }

    /**
     * Prefers the isLive flag of the player's current media, falls back to uiContext.isLive when
     * the player or media is null, and gives false when unbound.
     */
    private fun isLive(): Boolean =
        uiContext?.player?.media?.isLive
            ?: uiContext?.isLive?.value
            ?: false

    private fun updateStartTimeDisplay(startTimeMs: Long) {
        // Start times already passed clamp to 0. Example: a start 90 s ahead gives 90000, under
        // one day, so a countdown is shown and refreshed; a start two days ahead shows the
        // formatted date once, with no refresh.
        val diffTime = (startTimeMs - System.currentTimeMillis()).coerceAtLeast(0L)
        if (diffTime > TimeUnit.DAYS.toMillis(1)) {
            lessThanOneDayDescription.visibility = View.GONE
            moreThanOneDayDescription.visibility = View.VISIBLE

            startDayText.text = mediaTimeFormatter.formatStartDate(context, Date(startTimeMs))
        } else {
            lessThanOneDayDescription.visibility = View.VISIBLE
            moreThanOneDayDescription.visibility = View.GONE

            startTimeText.text = mediaTimeFormatter.formatDuration(diffTime)

            // Refresh the countdown every second until the start time is reached
            if (diffTime > 0) {
                // Only the latest tick is kept in pollingRunnable, so removeCallbacks in bind can
                // cancel it. Each tick reruns this method, which posts the next tick until
                // diffTime reaches 0.
                pollingRunnable = Runnable {
                    val currentTime = Date()
                    if (startTimeMs >= currentTime.time) {
                        updateStartTimeDisplay(startTimeMs)
                    }
                }
                postDelayed(pollingRunnable, TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    private fun updateLiveStatus(liveStatusModel: LiveStatusModel) {
        // A non-live media hides the whole view and every panel, whatever the status says.
        if (!isLive()) {
            visibility = View.GONE

            liveStopStateView.visibility = View.GONE
            finishedLiveView.visibility = View.GONE
            beforeStartLiveView.visibility = View.GONE
            return
        }

        Logger2.e(TAG, "updateLiveStatus : liveStatus = ${liveStatusModel.liveStatus.name}")
        when (liveStatusModel.liveStatus) {
            LiveStatus.BOOKED -> {
                beforeStartLiveView.visibility = View.VISIBLE
                finishedLiveView.visibility = View.GONE
                liveStopStateView.visibility = View.GONE
                updateStartTimeDisplay(liveStatusModel.startTimeMs)
            }
            LiveStatus.ENDED -> {
                beforeStartLiveView.visibility = View.GONE
                finishedLiveView.visibility = View.VISIBLE
                liveStopStateView.visibility = View.GONE
            }
            LiveStatus.STOPPED -> {
                beforeStartLiveView.visibility = View.GONE
                finishedLiveView.visibility = View.GONE
                liveStopStateView.visibility = View.VISIBLE
            }
            // STARTED hides everything, and the check below skips it, so the view stays hidden.
            LiveStatus.STARTED -> {
                visibility = View.GONE
                liveStopStateView.visibility = View.GONE
                finishedLiveView.visibility = View.GONE
                beforeStartLiveView.visibility = View.GONE
            }
        }
        // BOOKED, ENDED and STOPPED make the whole view visible and clear its activated state.
        if (liveStatusModel.liveStatus != LiveStatus.STARTED) {
            visibility = View.VISIBLE
            isActivated = false
        }
    }

    // Start UiComponent
    private var pollingRunnable: Runnable? = null
    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        subscriptions += uiContext.liveStatusModel.subscribe {
            // Without this, a countdown started by an earlier BOOKED status would keep ticking
            // after the status changed.
            removeCallbacks(pollingRunnable)
            updateLiveStatus(it)
        }
        subscriptions += uiContext.playerState.subscribe {
            // Only LOADING reacts here: it hides the view and stops the countdown. Other states
            // leave the view until the next status update.
            if (it == PrismPlayer.State.LOADING) {
                removeCallbacks(pollingRunnable)
                visibility = View.GONE
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        // The observers registered in bind are cancelled, so later status updates leave the view
        // as it is.
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        // With the context cleared, isLive returns false for any later call.
        this.uiContext = null
    }

    // End UiComponent

}
