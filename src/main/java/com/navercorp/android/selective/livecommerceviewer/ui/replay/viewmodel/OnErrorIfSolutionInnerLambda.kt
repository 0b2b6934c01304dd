/*
 * Adapts a retry callback to a no-argument function that calls it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

internal class OnErrorIfSolutionInnerLambda(private val onRetry: () -> Unit) : () -> Unit {
    override fun invoke() {
        onRetry()
    }
}
