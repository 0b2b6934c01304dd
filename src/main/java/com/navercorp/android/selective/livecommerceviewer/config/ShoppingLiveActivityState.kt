/*
 * Lists the viewer activity's lifecycle steps in the order Android runs them, from creation to
 * destruction.
 */
package com.navercorp.android.selective.livecommerceviewer.config

/**
 * Lifecycle state of the viewer's activity as the host app's configs last saw it.
 */
enum class ShoppingLiveActivityState {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
