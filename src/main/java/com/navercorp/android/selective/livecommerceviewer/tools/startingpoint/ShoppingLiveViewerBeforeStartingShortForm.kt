/*
 * Runs the pre-start context load for the short-form viewer and holds it off while the device is
 * offline. The instance registers itself as a network listener when it is built. initStart either
 * reports the offline state and arms needRetry, or subscribes to loadSlCtx and routes the result
 * to onInitStartSuccess or onInitStartError. When a network becomes available and needRetry is
 * set, onAvailable calls initStart again. release unregisters the listener that init added.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

import android.net.Network
import com.navercorp.android.selective.livecommerceviewer.data.common.api.IShoppingLiveViewerBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetWorkCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import io.reactivex.disposables.CompositeDisposable

private val TAG = ShoppingLiveViewerBeforeStartingShortForm::class.java.simpleName

internal class ShoppingLiveViewerBeforeStartingShortForm(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    disposable: CompositeDisposable,
    beforeStartingRepository: IShoppingLiveViewerBeforeStartingRepository,
    beforeStartingCallback: IShoppingLiveViewerBeforeStartingCallback,
) : ShoppingLiveViewerBeforeStartingBase(
    viewerRequestInfo,
    disposable,
    beforeStartingRepository,
    beforeStartingCallback,
    TAG,
), NetWorkCallbackListener {
    /**
     * Set when initStart found the device offline and cleared only by a successful load. While it
     * is true, onAvailable reruns initStart and a success skips afterStartingAction.
     */
    private var needRetry = false

    init {
        // Registers before any initStart call, so a network coming back after an offline start can
        // reach onAvailable.
        NetworkCallbackHelper.addNetWorkListener(listener = this@ShoppingLiveViewerBeforeStartingShortForm)
    }

    override fun initStart() {
        // When offline, this reports it to the callback and returns without loading; the retry
        // waits for onAvailable.
        if (NetworkCallbackHelper.isOffLine()) {
            beforeStartingCallback.onNetworkOffBeforeStarting()
            needRetry = true
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ProductModule > $TAG > initStart() > isOffLine > url=${viewerRequestInfo.url}, needRetry=$needRetry"
            )

            return
        }

        // The if/else is an expression: the subscribe call below attaches to whichever loadSlCtx
        // call the chosen branch returns, with or without the fm, sn and ea values.
        if(viewerRequestInfo.hasFmSnEa()) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ProductModule > $TAG > loadSlCtx() > has Fm/Sn/Ea > url=${viewerRequestInfo.url}"
            )
            loadSlCtx(viewerRequestInfo.fm, viewerRequestInfo.sn, viewerRequestInfo.ea)
        }else {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ProductModule > $TAG > loadSlCtx() > has NOT Fm/Sn/Ea > url=${viewerRequestInfo.url}"
            )
            loadSlCtx()
        }
            .subscribe(
                { result -> onInitStartSuccess(result) },
                { error -> onInitStartError(error) }
            )
            .addTo(disposable)
    }

    private fun onInitStartSuccess(result: ShoppingLiveViewerExternalLinkTrackResult) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ProductModule > $TAG > initStart() > onSuccess > url=${viewerRequestInfo.url}"
        )
        // On a retried start needRetry is still true here, so a retried success only clears it and
        // does not call afterStartingAction; only a success on the first try reaches that call.
        if (needRetry) {
            needRetry = false
        } else {
            beforeStartingCallback.afterStartingAction()
        }
    }

    private fun onInitStartError(error: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "ProductModule > $TAG > initStart() > onError > message:${error.message}, url=${viewerRequestInfo.url}",
            error
        )
        // Every error is reported and then afterStartingAction still runs; needRetry is left as it
        // was.
        beforeStartingCallback.onErrorRequestConfiguration(error)
        beforeStartingCallback.afterStartingAction()
    }

    override fun onAvailable(network: Network?) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ProductModule > $TAG > onAvailable() > needRetry=$needRetry"
        )
        // Retries only if an earlier start was skipped while offline; if the device is still
        // offline, initStart arms needRetry again.
        if (needRetry) {
            initStart()
        }
    }

    override fun release() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ProductModule > $TAG > releaseBeforeStaring()"
        )
        // Counterpart of the registration in init; until this runs, a network change can still
        // trigger a retry through onAvailable.
        NetworkCallbackHelper.removeNetWorkListener(listener = this@ShoppingLiveViewerBeforeStartingShortForm)
    }
}
