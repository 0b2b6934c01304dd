/*
 * Repeats a view animation: the start callback counts starts in a Ref.IntRef held by the caller,
 * and the end callback either schedules another start or detaches the listener. Restarts run in
 * the controller lifecycleOwner's lifecycleScope, so a pending delay is cancelled if that
 * lifecycle is destroyed.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.tools.extension.removeAnimatorListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Restarts the animation after a delay until it has started maxCount times.
internal class RepeatAnimationListener(
    private val counter: Ref.IntRef,
    private val maxCount: Int,
    private val controller: ShoppingLiveViewerLivePromotionViewController,
    private val view: View,
    private val duration: Long,
    private val animationSet: AnimationSet
) : DefaultAnimationListener() {
    override fun onAnimationStart(animation: Animation?) {
        counter.element++
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Because the count rises on start, maxCount 3 means that the ends after starts 1 and 2
        // restart, and the end after start 3 stops.
        if (counter.element < maxCount) {
            controller.lifecycleOwner.lifecycleScope.launch {
                delay(duration)
                view.startAnimation(animationSet)
            }
        } else {
            view.removeAnimatorListener()
        }
    }
}
