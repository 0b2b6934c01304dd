/*
 * UI settings that reuse ShoppingLiveViewerNaverUiConfigs but turn off the Naver logo and dark
 * mode, and put two heads-up layer types in the hide list.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerNaverUiConfigs
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer

open class ShoppingLiveSolutionUiConfigs : ShoppingLiveViewerNaverUiConfigs() {

    override val hasNaverLogo: Boolean = false

    /**
     * The list holds layer classes rather than instances, so it matches by type: the RewardNotice
     * and RebateNotice layers.
     */
    override val headsUpLayerHideList: List<Class<out ShoppingLiveHeadsUpLayer>>? = listOf(
        ShoppingLiveHeadsUpLayer.RewardNotice::class.java,
        ShoppingLiveHeadsUpLayer.RebateNotice::class.java,
    )

    override val useDarkMode: Boolean = false

}
