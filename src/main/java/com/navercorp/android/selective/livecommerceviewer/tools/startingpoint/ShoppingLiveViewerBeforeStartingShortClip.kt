/*
 * Short-clip variant of the pre-start flow. It adds no members and relies entirely on
 * ShoppingLiveViewerBeforeStartingBase for requests and callbacks.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

import com.navercorp.android.selective.livecommerceviewer.data.common.api.IShoppingLiveViewerBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * The four arguments are forwarded unchanged, followed by this class's simple name as the base
 * class's final argument.
 */
class ShoppingLiveViewerBeforeStartingShortClip (
    viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    disposable: CompositeDisposable,
    beforeStartingRepository: IShoppingLiveViewerBeforeStartingRepository,
    beforeStartingCallback: IShoppingLiveViewerBeforeStartingCallback
) : ShoppingLiveViewerBeforeStartingBase(viewerRequestInfo, disposable, beforeStartingRepository, beforeStartingCallback, ShoppingLiveViewerBeforeStartingShortClip::class.java.simpleName)
