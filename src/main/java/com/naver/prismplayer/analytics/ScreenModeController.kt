package com.naver.prismplayer.analytics

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Focus
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.priorityName
import android.util.Size as ScreenSize

/**
 * A controller class for screen mode.
 */
internal object ScreenModeController : Focus.FocusObserver {

    /**
     * Returns a [ScreenMode] based on an [ScaleToScreenMode] strategy.
     *
     * @return a [ScreenMode]
     */
    fun guessScreenMode(
        playMode: PlayMode?,
        viewMode: ViewMode?,
        scaleBias: Float?,
        viewportSize: ScreenSize?
    ): ScreenMode? = when (playMode) {
        // In PIP only scaleBias decides; with no scaleBias the result is null and viewport size is
        // ignored.
        PlayMode.PIP -> {
            // PIP의 경우 scaleBias를 가지고 판단한다.
            scaleBias?.let { ScaleToScreenMode.fromScale(it) }
        }
        // Background and cast playback never report a screen mode.
        PlayMode.BG,
        PlayMode.CAST -> {
            // 백그라운드 재생과 Cast 재생은 null을 반환한다.
            null
        }
        else -> {
            // In feed mode the viewport is not consulted, so a null scaleBias gives null.
            val bySize = if (viewMode == ViewMode.FEED) {
                scaleBias?.let { ScaleToScreenMode.fromScale(it) }
            } else {
                // Outside feed mode scaleBias wins; viewport size is only the fallback when
                // scaleBias is null.
                scaleBias?.let { ScaleToScreenMode.fromScale(it) }
                    ?: viewportSize?.let { ViewportToScreenMode(it) }
            }
            bySize
        }
    }

    /**
     * Returns a [ScreenMode] from the viewport width and height via [guessScreenMode].
     *
     * @return a [ScreenMode]
     */
    fun guessScreenModeBySize(
        playMode: PlayMode?,
        viewMode: ViewMode?,
        scaleBias: Float?,
        viewportWidth: Int?,
        viewportHeight: Int?
    ): ScreenMode? = guessScreenMode(
        playMode,
        viewMode,
        scaleBias,
        if (viewportWidth != null && viewportHeight != null) {
            // A size is built only when both dimensions are known; one missing value drops the
            // viewport fallback entirely.
            ScreenSize(viewportWidth, viewportHeight)
        } else null
    )

    /**
     * A strategy which returns a [ScreenMode] based on [scaleBias] of a player view.
     *
     * * If [scaleBias] is greater than or equal to 1f,
     *     a [ScreenMode] will be determined by [ScreenMode.FULL].
     * * If [scaleBias] is less than 1f,
     *     a [ScreenMode] will be determined by [ScreenMode.NORMAL].
     */
    private object ScaleToScreenMode {

        /**
         * Returns a [ScreenMode] from a [scale].
         * If [scale] is greater than or equal to 1f, the screen mode will be [ScreenMode.FULL],
         * otherwise it will be [ScreenMode.NORMAL].
         *
         * @return a [ScreenMode]
         */
        @JvmStatic
        fun fromScale(scale: Float) =
            if (scale >= 1f) {
                // A scale of exactly 1f counts as full.
                ScreenMode.FULL
            } else {
                ScreenMode.NORMAL
            }
    }

    /**
     * A strategy which returns a [ScreenMode] based on viewport size.
     * If [viewportSize] covers at least 90% of the display, a [ScreenMode] will be [ScreenMode.FULL].
     * Otherwise, a [ScreenMode] will be [ScreenMode.NORMAL].
     */
    private object ViewportToScreenMode {

        /**
         * Returns a [ScreenMode] based on a [viewportSize].
         *
         * @return a [ScreenMode]
         */
        @JvmStatic
        operator fun invoke(viewportSize: ScreenSize): ScreenMode {
            // The display size is cached and re-read at most once per second to avoid querying the
            // window manager on every call.
            val currentTime = System.currentTimeMillis()
            if (currentTime - displaySizeUpdateTime > 1000L) {
                val windowManager =
                    Player.current().context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                windowManager?.defaultDisplay?.let { display ->
                    displaySizeUpdateTime = currentTime
                    display.getSize(displaySize)
                }
            }
            // Until a display size is known both fields are 0; this guard avoids dividing by zero
            // and reports NORMAL.
            return if (displaySize.x != 0 && displaySize.y != 0) {
                // Area ratio, e.g. a 1080x1700 viewport on a 1080x1920 display gives about 0.885,
                // so NORMAL; 1080x1800 gives 0.9375, so FULL.
                val ratio: Float = (viewportSize.width * viewportSize.height).toFloat() /
                        (displaySize.x * displaySize.y)

                // The 0.9 threshold tolerates system bars or cutouts shrinking a full-screen
                // viewport.
                if (ratio >= 0.9f) {
                    ScreenMode.FULL
                } else {
                    ScreenMode.NORMAL
                }
            } else {
                ScreenMode.NORMAL
            }
        }
    }

    private var displaySizeUpdateTime: Long = 0
    private val displaySize = Point()

    // Focus.FocusObserver

    override fun onPriorityChanged(priority: Int, previousPriority: Int) {
        // priority가 변경되면 현재 viewKinds에 적용한다.
        val properties = Player.current().properties[priority]
        // Priorities without registered properties leave the current view kinds untouched.
        if (properties != null) {
            Focus.current()?.player?.currentViewKinds()?.let { viewKinds ->
                Logger2.debug(
                    "AnalyticsHelper",
                    "priority=${priority.priorityName()}, properties=$properties"
                )
                // Only non-null properties overwrite existing values, so unset fields keep what
                // the previous priority set.
                properties.playMode?.let {
                    viewKinds.playMode = it
                }
                // Unlike the others, scaleBias is always assigned, so a null here clears a
                // previous scale.
                viewKinds.scaleBias = properties.scaleBias
                properties.viewMode?.let {
                    viewKinds.viewMode = it
                }
                properties.adConfig?.let {
                    viewKinds.setAdConfig(it)
                }
                properties.viewportSize?.let {
                    viewKinds.setViewportSize(it)
                }
                properties.autoPlay?.let {
                    viewKinds.setAutoPlay(it)
                }
                properties.contentId?.let {
                    viewKinds.setContentId(it)
                }
                properties.displayMode?.let {
                    viewKinds.setDisplayMode(it)
                }
            }
        }
    }
}
