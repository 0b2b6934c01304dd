/*
 * Shows the context's title and is visible only in landscape while regular content plays. bind
 * stores the context, pushes each title into the text and recomputes visibility on every stream
 * type change. Configuration changes also recompute visibility, because orientation is not
 * observed through the context. unbind cancels the subscriptions and forgets the context.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.compareAndSetText
import com.naver.prismplayer.util.Subscription

class LandscapeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), UiComponent {

    /**
     * Kept so that updateVisibility can read the current stream type outside the subscription
     * callbacks. It is null while the view is unbound.
     */
    private var uiContext: UiContext? = null

    private val subscriptions = mutableListOf<Subscription>()

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        subscriptions += uiContext.title.subscribe {
            compareAndSetText(it)
        }
        subscriptions += uiContext.streamType.subscribe {
            updateVisibility()
        }
    }

    override fun unbind(uiContext: UiContext) {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        // Cleared after cancelling, so a later configuration change sees no stream type and hides
        // the title.
        this.uiContext = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateVisibility()
    }

    // The title is shown only in landscape while regular content is playing.
    private fun updateVisibility() {
        val visibility = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A null context yields null here, which is not CONTENT, so an unbound view in
            // landscape is GONE.
            val streamType = uiContext?.streamType?.value
            if (streamType == ContentType.CONTENT) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
        setVisibility(visibility)
    }
}
