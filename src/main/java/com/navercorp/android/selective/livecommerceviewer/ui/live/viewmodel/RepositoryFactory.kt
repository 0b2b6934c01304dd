/*
 * Supplies a repository constructor as a function value; each call builds a new
 * ShoppingLiveViewerLiveRepository rather than returning a shared one.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveRepository

internal object RepositoryFactory : () -> ShoppingLiveViewerLiveRepository {
    override fun invoke(): ShoppingLiveViewerLiveRepository {
        return ShoppingLiveViewerLiveRepository()
    }
}
