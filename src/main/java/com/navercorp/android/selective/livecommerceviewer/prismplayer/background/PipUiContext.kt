/*
 * Extends the player UI context with one float property, adComponentBias, which starts at 1.0.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.background

import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.UiProperty

class PipUiContext : PrismUiContext() {

    val adComponentBias: UiProperty<Float> = UiProperty.create(1.0F)
}
