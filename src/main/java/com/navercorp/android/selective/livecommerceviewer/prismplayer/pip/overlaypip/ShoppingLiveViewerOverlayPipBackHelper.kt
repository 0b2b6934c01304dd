package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import android.annotation.SuppressLint
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager

/**
 * 오버레이 PIP 상태에서 돌아오기 위한 데이터를 관리하는 클래스입니다.
 */
internal object ShoppingLiveViewerOverlayPipBackHelper {

    /**
     * Process-wide singleton state that outlives any screen, so the suppression covers whatever
     * OverlayPipBackInfo holds.
     */
    @SuppressLint("StaticFieldLeak")
    var pipBackInfo: OverlayPipBackInfo? = null
        /**
         * Only savePipBackInfo and clearPipBackInfo may change the value.
         */
        private set

    /**
     * 오버레이 PIP 상태에서 돌아오기 위한 데이터를 저장합니다.
     *
     * @param info [OverlayPipBackInfo] 오버레이 PIP 상태에서 돌아오기 위한 데이터 매개변수입니다.
     */
    fun savePipBackInfo(info: OverlayPipBackInfo) {
        pipBackInfo = info
    }

    /**
     * [pipBackInfo] 을 초기화합니다.
     */
    fun clearPipBackInfo() {
        pipBackInfo = null
    }

    /**
     * [viewerId] 와 [pipBackInfo] 의 [OverlayPipBackInfo.liveId] 가 일치하는지 확인해서 반환합니다.
     */
    fun isOverlayPipBack(viewerId: Long?): Boolean {
        // With PIP unsupported, saved info is ignored and nothing counts as a return from PIP.
        if (ShoppingLiveViewerPipManager.isPipSupported().not()) {
            return false
        }
        val info = pipBackInfo ?: return false
        // A null viewerId never matches, because liveId here comes from non-null info.
        return viewerId == info.liveId
    }

    /**
     * [pipBackInfo] 의 [OverlayPipBackInfo.playerType] 이 standby 플레이어일 경우에만 true 를 반환합니다.
     */
    fun isStandbyPlayer(): Boolean {
        return pipBackInfo?.playerType?.isStandbyPlayer() ?: false
    }

}
