/*
 * Base for a Focus.Condition2 that ends later: start stores onDone and calls onStarted, and the
 * subclass calls complete to run onDone once.
 */
package com.naver.prismplayer.playback

abstract class PriorityAction : Focus.Condition2 {
    private var pendingCallback: (() -> Unit)? = null

    override fun start(callerPriority: Int, onDone: () -> Unit) {
        pendingCallback = onDone
        onStarted(callerPriority)
    }

    protected open fun onStarted(callerPriority: Int) {}

    /**
     * 작업을 완료할 때 사용 하세요.
     */
    protected fun complete() {
        pendingCallback?.apply {
            // Clearing before invoke makes any repeated complete call do nothing, even one made
            // from inside onDone.
            pendingCallback = null
            invoke()
            onCompleted()
        }
    }

    protected open fun onCompleted() {}
}
