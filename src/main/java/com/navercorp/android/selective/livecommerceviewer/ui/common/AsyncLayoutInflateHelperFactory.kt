/*
 * A singleton no-argument function object that returns a new
 * ShoppingLiveViewerAsyncLayoutInflateHelper on every call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

/**
 * [ShoppingLiveViewerAsyncLayoutInflateHelper]을 생성하는 factory
 */
object AsyncLayoutInflateHelperFactory : () -> ShoppingLiveViewerAsyncLayoutInflateHelper  {
    override fun invoke(): ShoppingLiveViewerAsyncLayoutInflateHelper {
        return ShoppingLiveViewerAsyncLayoutInflateHelper()
    }
}
