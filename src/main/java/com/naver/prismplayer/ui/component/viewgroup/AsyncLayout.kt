/*
 * A FrameLayout that inflates its layout attribute off the main thread with AsyncLayoutInflater
 * and adds the result as its child. Callers queue work through runWhenReady. That work runs at
 * once when the view is both inflated and attached, and otherwise runs in order when the later of
 * those two events arrives. Bind and unbind only record a flag, which decides whether freshly
 * inflated views are passed to the enclosing PrismPlayerView's bindView.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.util.TextUtils2

class AsyncLayout @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), UiComponent {

    private var isBind = false
    private var isInflated = false
    private var isAttached = false
    /**
     * Holds queued actions in call order until the view is ready, or until clearPendingActions
     * drops them.
     */
    private val pendingActions = arrayListOf<() -> Unit>()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AsyncLayout).apply {
            hasValue(R.styleable.AsyncLayout_layout).let {
                // Without the attribute nothing is inflated, so isInflated stays false and queued
                // actions never run.
                if (it) {
                    val resId = getResourceId(R.styleable.AsyncLayout_layout, 0)
                    AsyncLayoutInflater(context).inflate(resId, this@AsyncLayout) { view, _, _ ->
                        val playerView = TextUtils2.findParentOfType(this@AsyncLayout, PrismPlayerView::class.java)
                        // Views inflated after binding must be handed to the player view themselves.
                        if (isBind) {
                            TextUtils2.traverseViews(view) { playerView?.bindView(it) }
                        }
                        addView(view)
                        // This must be set before runPendingActions, because that call checks
                        // isReady.
                        isInflated = true
                        runPendingActions()
                    }
                }
            }
        }.recycle()
    }

    override fun bind(uiContext: UiContext) {
        isBind = true
    }

    override fun unbind(uiContext: UiContext) {
        isBind = false
    }

    fun clearPendingActions() {
        pendingActions.clear()
    }

    fun runWhenReady(action: () -> Unit) {
        if (isReady) {
            action()
        } else {
            pendingActions.add(action)
        }
    }

    private val isReady: Boolean
        get() = isInflated && isAttached

    private fun runPendingActions() {
        if (isReady) {
            // The queue is cleared only after every action has run.
            pendingActions.forEach { it() }
            pendingActions.clear()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        runPendingActions()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching leaves isInflated set, so actions queued while detached run on the next
        // onAttachedToWindow.
        isAttached = false
    }
}
