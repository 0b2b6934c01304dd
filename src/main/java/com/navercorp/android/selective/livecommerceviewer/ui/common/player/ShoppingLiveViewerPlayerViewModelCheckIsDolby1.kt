/*
 * A callback that receives whether the device supports Dolby Vision and checks whether the given
 * track is Dolby Vision video. It logs both results with device and resolution details, then
 * stores them in the view model's data store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import android.os.Build
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isDolbyVisionVideo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerPlayerProducer

internal class ShoppingLiveViewerPlayerViewModelCheckIsDolby1(
    private val track: Track,
    private val model: ShoppingLiveViewerPlayerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isDolbySupportDevice: Boolean) {
        // This assumes the track is a VideoTrack and throws ClassCastException for any other track type.
        val isDolbyVisionVideo = (track as VideoTrack).isDolbyVisionVideo()
        ShoppingLiveViewerLogger.iWithNelo(
            ShoppingLiveViewerPlayerViewModel.TAG,
            "${ShoppingLiveViewerPlayerViewModel.TAG}" +
                    " > checkIsDolby" +
                    " > viewerId:${model.viewerRequestInfo.viewerId}" +
                    " > device=${Build.MODEL}(Android ${Build.VERSION.RELEASE})" +
                    ", resolution=${(track as VideoTrack).resolution}" +
                    ", isDolbyVisionVideo=$isDolbyVisionVideo" +
                    ", isDolbySupportDevice=$isDolbySupportDevice"
        )
        // The data store is updated through its producer interface.
        val producer: IShoppingLiveViewerPlayerProducer = model.dataStore
        producer.updateIsDolbySupportDevice(isDolbySupportDevice)
        // True only when both hold: a Dolby Vision track on a device without support stores
        // isDolbySupportDevice=false and isDolby=false.
        producer.updateIsDolby(isDolbyVisionVideo && isDolbySupportDevice)
    }
}
