/*
 * On invocation, passes the stored network error to the external token manager along with the
 * retry callback wrapped in OnErrorIfSolutionInnerLambda. The Unit argument is ignored, so it fits
 * a (Unit) -> Unit handler.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

internal class OnErrorIfSolutionLambda(
    private val error: RetrofitError,
    private val onRetry: () -> Unit,
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(
            error,
            OnErrorIfSolutionInnerLambda(onRetry)
        )
    }
}
