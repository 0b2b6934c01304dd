package com.navercorp.android.selective.livecommerceviewer.ui.common

/**
 * The helper a viewer screen gets from [AsyncLayoutInflateHelperFactory] to inflate its layouts
 * off the main thread; each screen has its own.
 */
class ShoppingLiveViewerAsyncLayoutInflateHelper
