package com.brimevel.byapps

import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveSolutionUiConfigs

/**
 * The app's viewer UI configs, passed to ShoppingLive.start with LiveStartCallback: the live-solution
 * look (no portal logo, light mode, reward and rebate notices hidden).
 */
class LiveErrorCallback : ShoppingLiveSolutionUiConfigs()
