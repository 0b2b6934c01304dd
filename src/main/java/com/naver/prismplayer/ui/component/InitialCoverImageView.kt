/*
 * Shows the cover image held in the UI context's shared weak-reference holder and fades it in when
 * an image appears. Each player-state change clears that holder once the player is prepared and
 * not playing, which also removes the image here through the second subscription.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.util.Subscription
import java.lang.ref.WeakReference

open class InitialCoverImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), UiComponent, ControlEventListener {

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        subscriptions += uiContext.playerState.subscribe { playerState ->
            uiContext.player?.takeIf { it.state.isPrepared }?.takeIf { !uiContext.isPlaying }?.run {
                uiContext.coverDrawable.value = WeakReference(null)
            }
        }
        subscriptions += uiContext.coverDrawable.subscribe { drawableRef ->
            if (drawable == null && drawableRef.get() != null) {
                fadeVisibility(View.VISIBLE, duration = 150L)
            }
            setImageDrawable(drawableRef.get())
        }
    }

    private var uiContext: UiContext? = null

    private val subscriptions = mutableListOf<Subscription>()

    override fun unbind(uiContext: UiContext) {
        // The holder is reset before the subscriptions are cancelled, so this emission still
        // reaches the subscriber and removes the displayed image.
        uiContext.coverDrawable.value = WeakReference(null)
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        this.uiContext = null
    }
}
