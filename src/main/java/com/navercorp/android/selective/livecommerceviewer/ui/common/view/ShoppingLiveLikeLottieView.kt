/*
 * Plays overlapping like animations in Lottie views stacked at the bottom end of this FrameLayout.
 * Each non-empty default task list rebuilds one view per task and resets the play counter. Once
 * initLikeLottieEventReceiver subscribes, throttled EventBus like events run playLikeLottie on the
 * main thread. That method picks a view and a task from the running count, so one play in every
 * n+1 uses a special task. Disposal, whether called directly or on detach, cancels the animations
 * and the subscription.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieTask
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getCircular
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ShoppingLiveLikeLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Minimum spacing between like plays; with emit-last on, the final event of a burst still
         * plays once the window ends.
         */
        private const val LIKE_THROTTLE_TIME_OUT_MILLISECOND = 100L
    }

    private var likeAnimationDisposable: Disposable? = null
    private var likeLottieViewList: List<LottieAnimationView> = ArrayList()
    /**
     * Plays since the views were last rebuilt; drives both which view is used and when a special
     * play is due.
     */
    private var totalLikeLottiePlayCount: Int = 0

    private var defaultLikeLottieTaskList: List<LottieTask<LottieComposition>> = ArrayList()
    private var specialLikeLottieTaskList: List<LottieTask<LottieComposition>> = ArrayList()
    /**
     * Rotates through the special list and is not reset when either list changes.
     */
    private var specialLikeLottiePlayCount: Int = 0

    private fun bindingLikeLottieViewList() {
        removeAllViews()
        likeLottieViewList = defaultLikeLottieTaskList.mapIndexed { _, _ ->
            LottieAnimationView(context).also {
                // Added before reading layoutParams, since addView supplies the default
                // FrameLayout params that the cast relies on.
                addView(it)
                it.layoutParams = (it.layoutParams as LayoutParams).apply {
                    width = 105.dpToPx()
                    height = 200.dpToPx()
                    gravity = Gravity.END or Gravity.BOTTOM
                }
            }
        }
        totalLikeLottiePlayCount = 0
    }

    fun disposeLikeLottieEventReceiver() {
        likeLottieViewList.forEach {
            it.cancelAnimation()
            it.progress = 0f
        }
        likeAnimationDisposable?.dispose()
    }

    fun initLikeLottieEventReceiver() {
        // Drops any previous subscription first so repeated calls do not stack receivers.
        disposeLikeLottieEventReceiver()
        likeAnimationDisposable = EventBus.receive()
            // 좋아요 이벤트 발생
            .filter { it is ShoppingLiveLikeLottieEvent }
            .throttleLatest(LIKE_THROTTLE_TIME_OUT_MILLISECOND, TimeUnit.MILLISECONDS, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { playLikeLottie() }
    }

    fun updateDefaultLikeLottieTaskList(list: List<LottieTask<LottieComposition>>) {
        // An empty list is ignored, keeping the current views and tasks.
        if (list.isEmpty()) return
        this.defaultLikeLottieTaskList = list
        bindingLikeLottieViewList()
    }

    fun updateSpecialLikeLottieTaskList(list: List<LottieTask<LottieComposition>>) {
        if (list.isEmpty()) return
        this.specialLikeLottieTaskList = list
    }

    private val specialLikeLottiePeriod: Int
        get() = totalLikeLottiePlayCount.div(defaultLikeLottieTaskList.size.plus(1))

    /**
     * With n default tasks, plays are grouped in blocks of n+1 and the last count of each block is
     * special: for n=3, counts 3, 7 and 11.
     */
    private val specialLikeLottieTaskIndex: Int
        get() = defaultLikeLottieTaskList.size + defaultLikeLottieTaskList.size.plus(1) * specialLikeLottiePeriod

    /**
     * Picks the view and default slot, e.g. n=3 gives 0,1,2 at counts 0-2 and 1 at count 4;
     * coerceAtLeast avoids dividing by zero when there are no defaults.
     */
    private val totalLikeLottieTaskIndex: Int
        get() = totalLikeLottiePlayCount.rem(defaultLikeLottieTaskList.size.coerceAtLeast(1))

    private val specialLikeLottiePlayIndex: Int
        get() = specialLikeLottiePlayCount.rem(specialLikeLottieTaskList.size)

    private val specialLikeLottieTask: LottieTask<LottieComposition>?
        get() {
            return if (specialLikeLottieTaskList.isNotEmpty()) {
                // Only evaluated for a non-empty special list, so the rem above never divides by
                // zero.
                specialLikeLottieTaskList.getCircular(specialLikeLottiePlayIndex)
            } else {
                // Without special tasks, a random default task is used for the special play.
                defaultLikeLottieTaskList.random()
            }
        }

    private fun playLikeLottie() {
        val likeLottieView = likeLottieViewList.getCircular(totalLikeLottieTaskIndex)
        val likeLottieTask = if (totalLikeLottiePlayCount == specialLikeLottieTaskIndex) {
            this.specialLikeLottieTask.also { specialLikeLottiePlayCount++ }
        } else {
            defaultLikeLottieTaskList.getCircular(totalLikeLottieTaskIndex)
        }
        totalLikeLottiePlayCount++
        // 좋아요 Lottie Effect 실행
        likeLottieTask?.addListener { composition ->
            likeLottieView?.setComposition(composition)
            likeLottieView?.playAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animations and the event subscription; initLikeLottieEventReceiver must be
        // called again to resume.
        disposeLikeLottieEventReceiver()
    }
}
