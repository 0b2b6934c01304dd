/*
 * Holds one short clip's viewer state and exposes it as LiveData for observers. A new clip result
 * enters through updateShortClipResult. That method saves the result in the SDK configs manager,
 * sets the layer notice and publishes the result. The status, teaser, channel image, hot deal,
 * title and description streams are all mapped from that result. The result is then handed to
 * listeners from the base store that implement the short-clip listener interface, while the
 * rewards heads-up and bottom-product visibility are set on their own.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipNoticeType
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDataStore

internal class ShoppingLiveViewerShortClipDataStore(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo
) : ShoppingLiveViewerBaseDataStore(viewerRequestInfo), IShoppingLiveViewerShortClipProducer,
    IShoppingLiveViewerShortClipAlarmProducer,
    IShoppingLiveViewerShortClipProductProducer, IShoppingLiveViewerShortClipRewardsProducer {

    private val _shortClipResult = MutableLiveData<ShoppingLiveViewerShortClipResult?>()
    override val shortClipResult = _shortClipResult as LiveData<ShoppingLiveViewerShortClipResult?>

    /**
     * The unfiltered map streams emit again for every new result, even when the mapped field has
     * not changed.
     */
    override val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?> = shortClipResult.map {
        it?.status
    }

    override val teaser = shortClipResult.map {
        it?.teaser
    }

    override val channelImageUrl = shortClipResult.map {
        it?.channelImageUrl
    }

    /**
     * distinctUntilChanged means a new result with the same hot deal does not notify hot deal
     * observers again.
     */
    override val hotDeal = shortClipResult.map {
        it?.hotDeal
    }.distinctUntilChanged()

    override val title: LiveData<String?> = shortClipResult.map {
        it?.title
    }.distinctUntilChanged()

    override val description: LiveData<String?> = shortClipResult.map {
        it?.description
    }.distinctUntilChanged()

    private val _isBottomProductVisible = MediatorLiveData<Boolean?>()
    /**
     * Repeated calls with the same Boolean reach observers only once.
     */
    override val isBottomProductVisible = _isBottomProductVisible.distinctUntilChanged()

    /**
     * Not filtered, so posting the same text twice notifies observers twice.
     */
    private val _showShortClipRewardsHeadsUpNotification = MutableLiveData<String>()
    override val showShortClipRewardsHeadsUpNotification: LiveData<String> =
        _showShortClipRewardsHeadsUpNotification

    private val _layerNotice = MutableLiveData<String?>()

    override fun getLayerNotice(): LiveData<String?> = _layerNotice

    override fun updateShortClipResult(value: ShoppingLiveViewerShortClipResult?) {
        ShoppingLiveViewerSdkConfigsManager.setShortClipResult(shortClipResult = value)
        // This is null when the result is null or has no LAYER notice, and it is set before the
        // result is published.
        _layerNotice.value = value?.getNoticeResult(ShoppingLiveViewerShortClipNoticeType.LAYER)?.imageUrl
        _shortClipResult.value = value
        // A null result stops notifying as soon as a short-clip listener is reached
        dataUpdateListeners.asSequence().mapNotNull { it as? IShoppingLiveViewerShortClipDataUpdateListener }.forEach {
            it.onUpdateShortClipResult(value = value ?: return)
        }
    }

    override fun updateShowShortClipRewardsHeadsUpNotification(value: String) {
        _showShortClipRewardsHeadsUpNotification.value = value
        // Listeners that do not implement the short-clip listener interface are skipped, and each
        // remaining listener receives the value.
        dataUpdateListeners.asSequence().mapNotNull { it as? IShoppingLiveViewerShortClipDataUpdateListener }.forEach {
            it.onUpdateShowShortClipRewardsHeadsUpNotification(value = value)
        }
    }

    override fun updateIsBottomProductVisible(value: Boolean) {
        _isBottomProductVisible.value = value
    }
}
