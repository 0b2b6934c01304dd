package com.navercorp.android.selective.livecommerceviewer.prismplayer

/**
 * Two integer priority constants, with PIP set ten above END.
 */
object ShoppingLiveC {

    const val PRIORITY_END = 200

    const val PRIORITY_PIP = 210

}
