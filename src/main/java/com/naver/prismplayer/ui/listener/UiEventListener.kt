/*
 * Declares the player UI's event callbacks, each with an empty default body so an implementer
 * overrides only the ones it needs. Seek-bar drags arrive as start, progress and stop callbacks,
 * and double taps as start, seek and completion callbacks. The rest report what the controls show
 * or switch to, such as overlay and controller visibility, multi-view mode and whether the
 * controls are enabled.
 */
package com.naver.prismplayer.ui.listener

import android.widget.SeekBar
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.component.multiview.MultiViewLayout
import com.naver.prismplayer.ui.listeners.NextButtonType

/**
 * Events of the player UI: what the user does on the controls (seek bar, double tap, play/replay)
 * and what the controls show (overlay, position). The UI's own components receive them through
 * [com.naver.prismplayer.ui.PrismUiContext.dispatch], and so does every listener added to
 * [com.naver.prismplayer.ui.PrismPlayerView.addUiEventListener]. Every callback is optional.
 *
 * Obfuscated names callers still use: `P(position, duration)` onUpdateSeekBar, `j2(seekBar, ...)`
 * onProgressChanged, `E1()` onStartTrackingSeekBar, `H()` onStopTrackingSeekBar, `A0(visible)`
 * onOverlayVisibilityChanged, `J(play, type)` playMirrorEffect (`ui.listeners.c` is [NextButtonType]).
 */
interface UiEventListener {

    /** The seek bar's periodic update: the player's [currentPosition] of [duration] in ms. */
    fun onUpdateSeekBar(currentPosition: Long, duration: Long) {}

    /** The seek bar moved to [position] ms; [isInitial] is false for the first change of a drag. */
    fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean, isInitial: Boolean) {}

    /** The drawn seek bar moved to [position] ms. */
    fun onProgressChanged(drawingSeekBar: DrawingSeekProgressBar, position: Int, isInitial: Boolean) {}

    /**
     * A drag of the seek bar began; CenterOverlayLayout hides itself here until the matching stop.
     */
    fun onStartTrackingSeekBar() {}

    /**
     * The drag ended; a listener that hid itself re-reads the overlay's visibility here, as
     * CenterOverlayLayout does.
     */
    fun onStopTrackingSeekBar() {}

    /**
     * A double tap began on the doubleTapAction side; horizontalOffset places it across the video.
     */
    fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {}

    /** A double tap on the [doubleTapAction] side sought [seekTimeSecond] s further. */
    fun onDoubleTapSeek(doubleTapAction: DoubleTapAction, horizontalOffset: Float, seekTimeSecond: Int) {}

    /**
     * The double-tap seeking is over.
     */
    fun onCompleteDoubleTap() {}

    /**
     * A hover zoom layout started zooming (isZooming true) or stopped.
     */
    fun onHoverZoomLayoutChanged(isZooming: Boolean) {}

    /** The overlay (the controls' layer) was shown or hidden. */
    fun onOverlayVisibilityChanged(visible: Boolean) {}

    /** The overlay is to be shown at once, any running fade of it cancelled. */
    fun showAndCancelAnimation() {}

    /** The controller of a pop-up (PIP) overlay was shown or hidden. */
    fun onControllerVisibilityChanged(visible: Boolean) {}

    /** The play control asked to play ([play] true) with the effect of [type] (replay, next video). */
    fun playMirrorEffect(play: Boolean, type: NextButtonType) {}

    /** A control of the UI was used ([ClickEvent.view] with its event type). */
    fun onClick(event: ClickEvent) {}

    /** A multi-view layout shows its videos as [type] now (grid, or one main video over a list). */
    fun applyViewMode(type: MultiViewLayout.LayoutMode) {}

    /** The multi-view's list of the other videos is shown or hidden. */
    fun onMultiViewListVisibilityChanged(visible: Boolean) {}

    /** The controls are shown ([visible]) or hidden, animated. */
    fun setVisibleAnimated(visible: Boolean) {}

    /** Whether the controls are to be used ([enabled]) or held off. */
    fun setControlsEnabled(enabled: Boolean) {}

    /** The controls along the bottom, which a caption keeps clear of, were shown ([show]) or hidden. */
    fun onBottomMarginVisibilityChanged(show: Boolean) {}
}
