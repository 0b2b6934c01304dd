/*
 * Turns the nudge visibility stream and drawer-slide events into a signal that starts the nudge
 * animation, and also exposes an event for opening the right drawer. The init block connects both
 * sources to one mediator. The nudge becoming VISIBLE starts the animation once, and a drawer
 * slide stops it. onPageNotSelected re-arms the one-time start, and each output skips repeated
 * equal values.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

internal class ShoppingLiveViewerNudgeViewModelHelper(
    private val nudgeVisibility: LiveData<Int>
) {
    private val _isDrawerSlided = MutableLiveData<Boolean>()
    val isDrawerSlided = _isDrawerSlided.distinctUntilChanged()
    private val _isPlayNudgeAnim = MediatorLiveData<Boolean>()
    val isPlayNudgeAnim = _isPlayNudgeAnim.distinctUntilChanged()
    /**
     * Latch set on the first VISIBLE trigger; only onPageNotSelected clears it, so later VISIBLE
     * values do nothing until then.
     */
    private var isPlayNudgeAnimOnce = false
    private val _openRightDrawer = MutableLiveData<Unit>()
    val openRightDrawer: LiveData<Unit>
        get() = _openRightDrawer

    private fun initIsPlayNudgeAnim() {
        _isPlayNudgeAnim.apply {
            // The nudge animation starts only once until the page is deselected
            addSource(nudgeVisibility) {
                if (nudgeVisibility.value == View.VISIBLE && !isPlayNudgeAnimOnce) {
                    isPlayNudgeAnimOnce = true
                    updateIsPlayNudgeAnim(true)
                }
            }
            // Only a slide to true stops the animation; false leaves the current value as it is.
            addSource(isDrawerSlided) {
                if (it) {
                    updateIsPlayNudgeAnim(false)
                }
            }
        }
    }

    fun onDrawerSlided(isDrawerSlided: Boolean) {
        updateIsDrawerSlided(isDrawerSlided)
    }

    private fun updateIsDrawerSlided(it: Boolean) {
        _isDrawerSlided.value = it
    }

    private fun updateIsPlayNudgeAnim(it: Boolean) {
        _isPlayNudgeAnim.value = it
    }

    fun onPageNotSelected() {
        isPlayNudgeAnimOnce = false
    }

    fun openRightDrawer() {
        _openRightDrawer.value = Unit
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block sits last: the
     * mediator and isDrawerSlided must already exist before sources are added.
     */
    init {
        initIsPlayNudgeAnim()
    }
}
