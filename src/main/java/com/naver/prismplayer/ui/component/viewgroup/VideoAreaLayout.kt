package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.MultiTrack
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.metadata.Metadata
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.cast.CastEvent
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.playback.track.VideoQuality
import com.naver.prismplayer.core.track.VideoTrack
import com.naver.prismplayer.ui.FinishBehavior
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.component.multiview.MultiViewLayout
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listeners.MultiViewEvent
import com.naver.prismplayer.ui.listeners.NextButtonType
import com.naver.prismplayer.ui.listeners.ReplyButtonType
import com.naver.prismplayer.ui.utils.DensityHelper

open class VideoAreaLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr),
        UiComponent,
        ControlEventListener,
        PlayerEventListener {

    var portraitVerticalOffset = 0
    var landscapeVerticalOffset = 0

    private var verticalOffset = 0
    private var maxAreaHeight = 0
    private var currentRenderViewSize: Pair<Int, Int>? = null
    private var uiContext: UiContext? = null

    /**
     * The offsets are read as dimensions and truncated to whole pixels; both default to 0 when the
     * attribute is absent.
     */
    init {
        // Until an orientation is applied, the limit is the full screen height with no offset
        // reserved.
        maxAreaHeight = DensityHelper.getScreenSize(context).y
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.VideoAreaLayout
        )

        portraitVerticalOffset = typedArray.getDimension(
                R.styleable.VideoAreaLayout_portraitVerticalOffset,
                0F
        ).toInt()
        landscapeVerticalOffset = typedArray.getDimension(
                R.styleable.VideoAreaLayout_landscapeVerticalOffset,
                0F
        ).toInt()

        typedArray.recycle()
    }

    // Fits the height to the render view, or fills the parent with offset padding when it would not fit.
    private fun updateLayoutForSize(size: Pair<Int, Int>) {
        // The work is posted so that layoutParams are read and changed after the view is attached
        // and any pending layout pass has finished.
        post {
            // The render height is compared against the screen height minus twice the current
            // offset, so the result depends on the orientation applied before this runs; e.g. a
            // 1920 px screen with a 100 px offset gives a 1720 px limit.
            if (size.second < maxAreaHeight) {
                // Padding is cleared only when both top and bottom are non-zero, because a fitted
                // height has no room reserved for the controls.
                if (paddingBottom != 0 && paddingTop != 0) {
                    setPadding(0, 0, 0, 0)
                }
                layoutParams.height = size.second
            } else {
                // Padding is only rewritten when neither edge already equals the offset, so
                // repeated size events do not reset padding that setControlsVisible has applied.
                if (paddingBottom != verticalOffset && paddingTop != verticalOffset) {
                    uiContext?.apply {
                        // Offset padding is applied only while the controls are shown; with no UI
                        // context attached, padding falls back to zero.
                        if (controlsVisible?.value == true) {
                            setPadding(0, verticalOffset, 0, verticalOffset)
                        } else {
                            setPadding(0, 0, 0, 0)
                        }
                    } ?: setPadding(0, 0, 0, 0)
                }

                // A render view at least as tall as the available area makes this layout fill its
                // parent instead of taking the render height.
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            requestLayout()
        }
    }

    private fun applyOrientation(orientation: Int) {
        setVerticalOffset(
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeVerticalOffset else portraitVerticalOffset
        )
    }

    private fun setVerticalOffset(value: Int) {
        verticalOffset = value
        // The offset is reserved at both the top and the bottom, so twice its value is removed
        // from the screen height.
        maxAreaHeight = DensityHelper.getScreenSize(context).y - (verticalOffset * 2)
    }

    override fun setControlsVisible(visible: Boolean) {
        when (visible) {
            true -> {
                // Offset padding applies only when filling the parent; a fitted height and a zero
                // offset keep the padding unchanged.
                if (verticalOffset > 0 && layoutParams.height == LayoutParams.MATCH_PARENT) {
                    setPadding(0, verticalOffset, 0, verticalOffset)
                }
            }
            false -> setPadding(0, 0, 0, 0)
        }
    }

    override fun attachUiContext(uiContext: UiContext) {
        this.uiContext = uiContext
        uiContext.renderViewSize.observe { size ->
            if (currentRenderViewSize == null || currentRenderViewSize?.second != size.second) {
                currentRenderViewSize = size
                updateLayoutForSize(size)
            }
        }
        // The orientation is applied after the observer is registered, so the first size event may
        // be measured against the limit set in init, which reserves no offset.
        applyOrientation(resources.configuration.orientation)
    }

    override fun detachUiContext(uiContext: UiContext) {
        // Clearing the cached size makes the next attach treat its first render size as new and
        // lay itself out again.
        this.currentRenderViewSize = null
        this.uiContext = null
    }

    override fun hideControls() {
        // Interface methods declared by both listeners must be overridden explicitly and delegated
        // to one super, even when nothing more is done.
        super<ControlEventListener>.hideControls()
    }

    override fun hideTitle() {
        super<ControlEventListener>.hideTitle()
    }

    override fun onAdEvent(event: AdEvent) {
        super<PlayerEventListener>.onAdEvent(event)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        super<PlayerEventListener>.onAudioFocusChange(focusChange)
    }

    override fun onAudioSessionId(audioSessionId: Int) {
        super<PlayerEventListener>.onAudioSessionId(audioSessionId)
    }

    override fun onAudioTrackChanged(audioTrack: AudioTrack) {
        super<PlayerEventListener>.onAudioTrackChanged(audioTrack)
    }

    override fun onCastEvent(castEvent: CastEvent) {
        super<ControlEventListener>.onCastEvent(castEvent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is treated as portrait.
        applyOrientation(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        // The last render size is laid out again because the height limit changes with the offset
        // of the new orientation.
        currentRenderViewSize?.let { updateLayoutForSize(it) }
    }

    override fun onCueText(text: String) {
        super<PlayerEventListener>.onCueText(text)
    }

    override fun onDimensionChanged(dimension: Dimension) {
        super<PlayerEventListener>.onDimensionChanged(dimension)
    }

    override fun onDoubleTapAction(action: DoubleTapAction, distance: Float, seekDirection: Int) {
        super<ControlEventListener>.onDoubleTapAction(action, distance, seekDirection)
    }

    override fun onDoubleTapFeedback(action: DoubleTapAction, actionValue: Float) {
        super<ControlEventListener>.onDoubleTapFeedback(action, actionValue)
    }

    override fun onDrawingSeekProgress(seekBar: DrawingSeekProgressBar, progress: Int, fromUser: Boolean) {
        super<ControlEventListener>.onDrawingSeekProgress(seekBar, progress, fromUser)
    }

    override
    fun onLiveLatencyChanged(latencyMode: LiveLatencyMode, latencyStr: String) {
        super<PlayerEventListener>.onLiveLatencyChanged(latencyMode, latencyStr)
    }

    override
    fun onLiveMetadataChanged(liveMetadata: Any) {
        super<PlayerEventListener>.onLiveMetadataChanged(liveMetadata)
    }

    override fun onLiveStatusChanged(liveStatus: LiveStatus, prevLiveStatus: LiveStatus?) {
        super<PlayerEventListener>.onLiveStatusChanged(liveStatus, prevLiveStatus)
    }

    override fun onLoaded() {
        super<PlayerEventListener>.onLoaded()
    }

    override fun onMediaTextChanged(mediaText: MediaText?) {
        super<PlayerEventListener>.onMediaTextChanged(mediaText)
    }

    override fun onMetadataChanged(metadata: List<Metadata>) {
        super<PlayerEventListener>.onMetadataChanged(metadata)
    }

    override fun onMultiTrackChanged(multiTrack: MultiTrack) {
        super<PlayerEventListener>.onMultiTrackChanged(multiTrack)
    }

    override fun onMultiViewEvent(event: MultiViewEvent) {
        super<ControlEventListener>.onMultiViewEvent(event)
    }

    override fun onPlayStarted() {
        super<PlayerEventListener>.onPlayStarted()
    }

    override fun onPlaybackParamsChanged(playbackParams: PlaybackParams, prevPlaybackParams: PlaybackParams) {
        super<PlayerEventListener>.onPlaybackParamsChanged(playbackParams, prevPlaybackParams)
    }

    override fun onPlaybackSpeedChanged(speed: Int) {
        super<PlayerEventListener>.onPlaybackSpeedChanged(speed)
    }

    override fun onPositionChanged(position: Long, duration: Long) {
        super<ControlEventListener>.onPositionChanged(position, duration)
    }

    override fun onPrivateEvent(action: String, data: Any?) {
        super<PlayerEventListener>.onPrivateEvent(action, data)
    }

    override fun onProgress(position: Long, bufferedPosition: Long, duration: Long) {
        super<PlayerEventListener>.onProgress(position, bufferedPosition, duration)
    }

    override fun onRenderedFirstFrame() {
        super<PlayerEventListener>.onRenderedFirstFrame()
    }

    override fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean, forcePlay: Boolean) {
        super<ControlEventListener>.onSeekBarProgressChanged(seekBar, progress, fromUser, forcePlay)
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        super<PlayerEventListener>.onSeekFinished(position, isSeekByUser)
    }

    @Deprecated(
        "Deprecated since 2.26.x",
        replaceWith = ReplaceWith("fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean)")
    )
    override fun onSeekStarted(position: Long, isSeekByUser: Boolean) {
        super<PlayerEventListener>.onSeekStarted(position, isSeekByUser)
    }

    override fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean) {
        super<PlayerEventListener>.onSeekStarted(targetPosition, currentPosition, isSeekByUser)
    }

    override fun onStateChanged(state: Player.State) {
        super<PlayerEventListener>.onStateChanged(state)
    }

    override fun onTimelineChanged(isLive: Boolean) {
        super<PlayerEventListener>.onTimelineChanged(isLive)
    }

    @Deprecated("use [onVideoTrackChanged]")
    override fun onVideoQualityChanged(videoQuality: VideoQuality) {
        super<PlayerEventListener>.onVideoQualityChanged(videoQuality)
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, rotationDegrees: Int, premultipliedAlpha: Float) {
        super<PlayerEventListener>.onVideoSizeChanged(videoWidth, videoHeight, rotationDegrees, premultipliedAlpha)
    }

    override fun onVideoTrackChanged(videoTrack: VideoTrack) {
        super<PlayerEventListener>.onVideoTrackChanged(videoTrack)
    }

    override fun onVideoVisible(visible: Boolean) {
        super<ControlEventListener>.onVideoVisible(visible)
    }

    override fun onError(error: PlayerError) {
        super<PlayerEventListener>.onError(error)
    }

    override fun setCastingVisible(visible: Boolean) {
        super<ControlEventListener>.setCastingVisible(visible)
    }

    override fun setFinishBehavior(finish: FinishBehavior) {
        super<ControlEventListener>.setFinishBehavior(finish)
    }

    override fun setNextButtonVisible(visible: Boolean, nextType: NextButtonType) {
        super<ControlEventListener>.setNextButtonVisible(visible, nextType)
    }

    override fun setRepeatMode(repeatMode: Int) {
        super<ControlEventListener>.setRepeatMode(repeatMode)
    }

    override fun setMultiViewType(multiViewType: MultiViewLayout.Type) {
        super<ControlEventListener>.setMultiViewType(multiViewType)
    }

    override fun setReplyButtonVisible(visible: Boolean, type: ReplyButtonType) {
        super<ControlEventListener>.setReplyButtonVisible(visible, type)
    }

    override fun setTitleVisible(visible: Boolean) {
        super<ControlEventListener>.setTitleVisible(visible)
    }
}
