/*
 * Shows a full-size cover image on a black background, chosen from several sources in a fixed
 * priority order. Binding stores the UI context and subscribes to player state, cover Uri, live
 * status, finish behavior and next-video availability. Each emission re-runs the cover choice, and
 * player-state and live-status changes also recompute visibility. The two public properties load
 * their value immediately, while the context-driven choice runs only while a context is bound.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.ui.FinishBehavior
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.loadImage

/**
 * 영상의 커버 이미지를 표시하는 컴포넌트.
 *
 * 다음 우선순위로 커버 이미지를 선정해서 표시한다.
 * 1. 재생이 끝났고 [FinishBehavior.NEXT_VIDEO]이며 다음 영상이 있는 경우, 다음 영상의 커버 이미지
 * 2. [coverImageUri]
 * 3. [coverImageDrawable]
 * 4. [UiContext.coverImageUri] (Uri.EMPTY가 아닌 경우)
 * 5. [UiContext.liveStatusModel]의 커버 이미지
 * 6. [UiContext.coverDrawable]
 */
open class VideoCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    UiComponent {
    /**
     * Null while unbound, and updateCover and updateVisibility do nothing then.
     */
    private var uiContext: UiContext? = null

    /**
     * 커버 이미지를 표시하는 View
     */
    protected val coverImageView: AppCompatImageView

    /**
     * 외부에서 설정한 커버 이미지 Uri. 설정하면 즉시 로딩한다.
     */
    var coverImageUri: Uri? = null
        set(value) {
            field = value
            // Loads directly without the priority check, so it can replace a next-video cover
            // until updateCover runs again.
            loadImage(coverImageView, field)
        }

    /**
     * 외부에서 설정한 Drawable. 설정하면 즉시 표시한다.
     */
    var coverImageDrawable: Drawable? = null
        set(value) {
            field = value
            coverImageView.setImageDrawable(field)
        }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        // playerState drives both the cover and visibility, so the next-video cover is chosen as
        // soon as the player reaches FINISHED.
        uiContext.playerState.subscribe {
            updateCover()
            updateVisibility()
        }
        uiContext.coverImageUri.subscribe { updateCover() }
        uiContext.liveStatusModel.subscribe {
            updateCover()
            updateVisibility()
        }
        uiContext.finishBehavior.subscribe { updateCover() }
        uiContext.isEmptyNextVideo.subscribe { updateCover() }
    }

    /**
     * Clearing the context turns later updates from the subscriptions into no-ops.
     */
    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
    }

    /**
     * Overridable so subclasses can change how a Uri is loaded. Both the Uri setter and
     * updateCover use it.
     */
    protected open fun loadImage(view: ImageView, uri: Uri?) {
        view.loadImage(uri)
    }

    private fun updateVisibility() {
        uiContext?.also { uiContext ->
            val liveStatusModel = uiContext.liveStatusModel.value
            visibility = when {
                // Booked and ended live streams keep the cover shown whatever the player state is.
                liveStatusModel.liveStatus == LiveStatus.BOOKED -> VISIBLE
                liveStatusModel.liveStatus == LiveStatus.ENDED -> VISIBLE
                else -> when (uiContext.playerState.value) {
                    PrismPlayer.State.ERROR, PrismPlayer.State.FINISHED -> VISIBLE
                    PrismPlayer.State.PLAYING,
                    PrismPlayer.State.BUFFERING,
                    PrismPlayer.State.PAUSED -> GONE
                    else -> visibility
                }
            }
        }
    }

    protected fun updateCover() {
        uiContext?.also { uiContext ->
            when {
                // For example, FINISHED with NEXT_VIDEO and a non-empty next video shows the next
                // cover even when coverImageUri is set. If isEmptyNextVideo is true, the chain
                // falls through to coverImageUri.
                uiContext.playerState.value == PrismPlayer.State.FINISHED
                        && uiContext.finishBehavior.value == FinishBehavior.NEXT_VIDEO
                        && !uiContext.isEmptyNextVideo.value -> {
                    loadImage(coverImageView, uiContext.nextVideo.value.coverImageUri)
                }
                coverImageUri != null -> loadImage(coverImageView, coverImageUri)
                coverImageDrawable != null -> coverImageView.setImageDrawable(coverImageDrawable)
                // Uri.EMPTY means there is no context Uri, so the live cover and the drawable are
                // tried next.
                uiContext.coverImageUri.value != Uri.EMPTY -> {
                    loadImage(coverImageView, uiContext.coverImageUri.value)
                }
                uiContext.liveStatusModel.value.coverImageUrl != null -> {
                    loadImage(
                        coverImageView,
                        uiContext.liveStatusModel.value.coverImageUrl
                    )
                }
                uiContext.coverDrawable.value.get() != null -> {
                    coverImageView.setImageDrawable(uiContext.coverDrawable.value.get())
                }
                else -> {
                    // With no source the image is cleared, which leaves the black background
                    // visible.
                    coverImageView.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * coverImageView must be created here before any setter touches it, and it fills the whole
     * frame.
     */
    init {
        coverImageView = AppCompatImageView(context)
        addView(coverImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setBackgroundColor(Color.BLACK)
    }
}
