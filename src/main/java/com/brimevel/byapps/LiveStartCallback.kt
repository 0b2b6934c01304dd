/*
 * Overrides only serviceAppName, a fixed string; every other setting comes from
 * ShoppingLiveSolutionConfigs.
 */
package com.brimevel.byapps

import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveSolutionConfigs

/**
 * The app's viewer configs, passed to ShoppingLive.start when a broadcast is opened: the app is a
 * live-solution (partner) service, so the solution defaults apply and only its own name is given.
 */
class LiveStartCallback : ShoppingLiveSolutionConfigs() {
    override val serviceAppName: String = "byapps"
}
